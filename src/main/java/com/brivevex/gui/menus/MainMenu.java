package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.gui.MenuItemConfig;
import com.brivevex.util.ItemBuilder;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The main hub menu.
 *
 * <p>Layout comes from the menus config. This class only assigns click behaviour to logical
 * slot <em>keys</em> (profile, mailbox, etc.) rather than to fixed slot numbers.
 */
public class MainMenu implements Menu {

    /**
     * Shared services and config; every lookup goes through it at call time, so config changes
     * apply on the next build or click.
     */
    private final MenuContext ctx;

    public MainMenu(MenuContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public String getTitle() {
        return ctx.configManager.rawMessage("menu.main-title");
    }

    @Override
    public int getSize() {
        // Falls back to 27 slots (three rows) when the menus config has no main.size.
        return ctx.configManager.getMenus().getInt("main.size", 27);
    }

    @Override
    public void build(Inventory inv, Player viewer) {
        ConfigurationSection items = ctx.configManager.getMenus().getConfigurationSection("main.items");
        // With no main.items section only the close button is placed.
        if (items == null) return;

        for (String key : items.getKeys(false)) {
            // Each child key of main.items is both the item definition and the logical key that
            // onClick dispatches on.
            MenuItemConfig itemCfg = MenuItemConfig.load(items.getConfigurationSection(key));
            inv.setItem(itemCfg.getSlot(), itemCfg.toItemStack());

            // For the notification slot, the unread count is appended after the async lookup.
            if (key.equals("notifications")) {
                // The callback may run after the viewer has closed or switched menus, so it must
                // not assume this inventory is still shown.
                ctx.notificationService.getUnreadCount(viewer.getUniqueId(), unread -> {
                    // Identity check against the top inventory ensures the count is written only
                    // into the inventory this call built.
                    if (viewer.getOpenInventory().getTopInventory() == inv) {
                        inv.setItem(itemCfg.getSlot(),
                                itemCfg.toItemStack(List.of("<gray>Okunmamis: <white>" + unread)));
                    }
                });
            }
        }

        // Close button is always placed, outside the configured item map.
        int closeSlot = ctx.configManager.getMenus().getInt("navigation.close.slot", getSize() - 5);
        // Default close slot is getSize() - 5; for 27 slots that is 22, the middle of the bottom
        // row.
        inv.setItem(closeSlot, ItemBuilder.of(Material.BARRIER).name("<red>Kapat").build());
    }

    @Override
    public void onClick(InventoryClickEvent event, Player viewer) {
        ItemStack clicked = event.getCurrentItem();
        // Empty slots are ignored, so a configured key whose slot holds nothing does nothing.
        if (clicked == null || clicked.getType() == Material.AIR) return;

        // Resolve the logical key behind this slot from config, then dispatch.
        String key = resolveSlotKey(event.getSlot());
        // Slots that match neither an item key nor the close slot are ignored.
        if (key == null) return;

        switch (key) {
            case "profile" -> ctx.menuManager.open(viewer, new ProfileMenu(ctx, viewer.getUniqueId()));
            case "active-players" -> ctx.menuManager.open(viewer, new ActivePlayersMenu(ctx, 0));
            case "mailbox" -> ctx.menuManager.open(viewer, new MailboxMenu(ctx));
            case "notifications" -> ctx.menuManager.open(viewer, new NotificationsMenu(ctx));
            case "settings" -> ctx.menuManager.open(viewer, new SettingsMenu(ctx));
            case "close" -> viewer.closeInventory();
            default -> { /* unknown key - ignore */ }
        }
    }

    /** Reverse-lookups a config item key from a clicked slot. */
    private String resolveSlotKey(int slot) {
        ConfigurationSection items = ctx.configManager.getMenus()
                .getConfigurationSection("main.items");
        if (items != null) {
            for (String key : items.getKeys(false)) {
                // A configured item without a slot reads as 0 here. If two keys share a slot, the
                // first key in config order wins.
                if (items.getInt(key + ".slot") == slot) return key;
            }
        }
        // The close button is defined outside the YAML item map, so map it explicitly.
        if (slot == ctx.configManager.getMenus().getInt("navigation.close.slot", getSize() - 5)) {
            return "close";
        }
        return null;
    }
}
