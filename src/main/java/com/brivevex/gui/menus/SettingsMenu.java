/*
 * Holds the viewer's clickable-names chat preference as a single toggle. build reads the current
 * value from preferencesService and chooses the icon and label from it. A click toggles the stored
 * value and then opens a new instance without history, so the rebuilt icon shows the change; the
 * back slot returns to the previous menu.
 */
package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.util.ItemBuilder;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Player preferences. Currently a single toggle for clickable names in chat.
 */
public class SettingsMenu implements Menu {

    private static final int CLICKABLE_NAMES_SLOT = 11;
    private static final int BACK_SLOT = 22;

    private final MenuContext ctx;

    public SettingsMenu(MenuContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public String getTitle() {
        return ctx.configManager.rawMessage("menu.settings-title");
    }

    @Override
    public int getSize() {
        return 27;
    }

    @Override
    public void build(Inventory inv, Player viewer) {
        // Read fresh on each build, which is why reopening after a toggle shows the new state.
        boolean enabled = ctx.preferencesService.isClickableNamesEnabled(viewer.getUniqueId());
        inv.setItem(CLICKABLE_NAMES_SLOT, ItemBuilder.of(enabled ? Material.LIME_DYE : Material.GRAY_DYE)
                .name("<white>Chat'te Tiklanabilir Isimler")
                .lore(List.of(
                        "<gray>Su an: " + (enabled ? "<green>Acik" : "<red>Kapali"),
                        "<gray>Degistirmek icin tikla"))
                .build());

        inv.setItem(BACK_SLOT, ItemBuilder.of(Material.ARROW).name("<gray>Geri").build());
    }

    @Override
    public void onClick(InventoryClickEvent event, Player viewer) {
        if (event.getSlot() == CLICKABLE_NAMES_SLOT) {
            // Toggling before the reopen is required, so that the new instance's build reads the
            // updated value.
            ctx.preferencesService.toggleClickableNames(viewer.getUniqueId());
            // Re-render without pushing onto the back-stack.
            ctx.menuManager.openWithoutHistory(viewer, new SettingsMenu(ctx));
        } else if (event.getSlot() == BACK_SLOT) {
            // Pops the menu manager's back-stack to return to the menu that opened this one.
            ctx.menuManager.back(viewer);
        }
    }
}
