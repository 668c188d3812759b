/*
 * Holds the actions a viewer can take on one target player, identified by UUID. build reads the
 * block state, the duel module flag and the admin permission when it renders. onClick dispatches
 * on the clicked slot constant, and after a block toggle it reopens a new instance without history
 * so that the icon shows the new state. The target is resolved through Bukkit.getOfflinePlayer on
 * each call rather than being stored as a Player.
 */
package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.util.ItemBuilder;
import com.brivevex.util.MiniMessageUtil;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * The per-player action menu, opened for example from {@link ProfileMenu}.
 * Surfaces direct player interactions (message, TPA, admin tools, block).
 */
public class PlayerActionsMenu implements Menu {

    /**
     * These slots fit a 27-slot, 3x9 inventory: 10, 12, 14 and 16 sit in the middle row, 21 and 23
     * in the bottom row, and 26 is the bottom-right corner.
     */
    private static final int MESSAGE_SLOT = 10;
    private static final int TPA_SLOT = 12;
    private static final int PROFILE_SLOT = 14;
    private static final int BLOCK_SLOT = 16;
    private static final int DUEL_SLOT = 21;
    private static final int ADMIN_SLOT = 23; // only rendered for players with admin perm
    private static final int BACK_SLOT = 26;

    private final MenuContext ctx;
    /**
     * The player being acted on. The viewer is passed in separately on each build and click.
     */
    private final UUID targetUuid;

    public PlayerActionsMenu(MenuContext ctx, UUID targetUuid) {
        this.ctx = ctx;
        this.targetUuid = targetUuid;
    }

    @Override
    public String getTitle() {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUuid);
        // getName() is null for a player the server has never seen, so a generic label is used
        // instead.
        return "<dark_gray>" + (target.getName() == null ? "Oyuncu" : target.getName());
    }

    @Override
    public int getSize() {
        return 27;
    }

    @Override
    public void build(Inventory inv, Player viewer) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUuid);
        // Read once per build, so the icon is a snapshot. The block click reopens the menu to
        // refresh it.
        boolean blocked = ctx.blockService.isBlocked(viewer.getUniqueId(), targetUuid);
        // A missing key counts as disabled, both here and in the DUEL_SLOT click.
        boolean duelEnabled = ctx.configManager.getConfig().getBoolean("modules.duel-system", false);

        inv.setItem(MESSAGE_SLOT, ItemBuilder.of(Material.WRITABLE_BOOK)
                .name("<yellow>Mesaj Gonder")
                .lore(List.of("<gray>Sohbet kutusuna komut hazir gelir"))
                .build());

        inv.setItem(TPA_SLOT, ItemBuilder.of(Material.ENDER_PEARL)
                .name("<light_purple>TPA Istegi Gonder")
                .lore(List.of("<gray>" + target.getName() + " yanina isinlan"))
                .build());

        inv.setItem(PROFILE_SLOT, ItemBuilder.of(Material.BOOK)
                .name("<aqua>Profili Goruntule")
                .lore(List.of())
                .build());

        inv.setItem(BLOCK_SLOT, ItemBuilder.of(blocked ? Material.RED_DYE : Material.GRAY_DYE)
                .name(blocked ? "<red>Engeli Kaldir" : "<red>Engelle")
                .lore(List.of("<gray>Su an: " + (blocked ? "<red>Engelli" : "<green>Engelli degil")))
                .build());

        // Duel slot is always shown; its label reflects whether the module is enabled.
        inv.setItem(DUEL_SLOT, ItemBuilder.of(Material.IRON_SWORD)
                .name(duelEnabled ? "<gold>Duello Istegi Gonder" : "<gray>Duello Sistemi Kapali")
                .lore(List.of("<gray>Bu ozellik su an " + (duelEnabled ? "aktif" : "devre disi")))
                .build());

        // Without the permission, slot 23 stays empty, but clicks on it still reach onClick, which
        // is why the permission is checked again there.
        if (viewer.hasPermission("brivevex.admin")) {
            inv.setItem(ADMIN_SLOT, ItemBuilder.of(Material.COMMAND_BLOCK)
                    .name("<red>Admin Paneli")
                    .lore(List.of("<gray>Yonetim araclarini ac"))
                    .build());
        }

        inv.setItem(BACK_SLOT, ItemBuilder.of(Material.ARROW).name("<gray>Geri").build());
    }

    @Override
    public void onClick(InventoryClickEvent event, Player viewer) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUuid);

        // The slot constants are compile-time constants, so they can be used directly as switch
        // labels.
        switch (event.getSlot()) {
            case MESSAGE_SLOT -> {
                // Closing the inventory first frees the chat box, where the suggested command is
                // placed.
                viewer.closeInventory();
                // Send a clickable message that pre-fills /msg in the chat box.
                viewer.sendMessage(Component.text("[Mesaj yazmak icin tikla]", NamedTextColor.YELLOW)
                        .clickEvent(ClickEvent.suggestCommand("/msg " + target.getName() + " ")));
            }
            case TPA_SLOT -> {
                // getPlayer() gives an online Player only when the target is online. For an
                // offline target the click does nothing and the menu stays open.
                if (target.isOnline()) {
                    viewer.closeInventory();
                    ctx.tpaService.request(viewer, target.getPlayer());
                }
            }
            case PROFILE_SLOT -> ctx.menuManager.open(viewer, new ProfileMenu(ctx, targetUuid));
            case BLOCK_SLOT -> {
                // toggleBlock returns the state after the toggle, and that state chooses which
                // message to send.
                boolean nowBlocked = ctx.blockService.toggleBlock(viewer.getUniqueId(), targetUuid);
                viewer.sendMessage(MiniMessageUtil.parse(
                        nowBlocked ? "<red>" + target.getName() + " engellendi." : "<green>" + target.getName() + " engeli kaldirildi."));
                // Safe re-render: the dedicated no-push variant avoids inflating the back-stack.
                ctx.menuManager.openWithoutHistory(viewer, new PlayerActionsMenu(ctx, targetUuid));
            }
            case DUEL_SLOT -> {
                // Feedback is sent only when the module is disabled.
                if (!ctx.configManager.getConfig().getBoolean("modules.duel-system", false)) {
                    viewer.sendMessage(MiniMessageUtil.parse("<red>Duello sistemi bu sunucuda aktif degil."));
                }
            }
            case ADMIN_SLOT -> {
                // The permission is checked again because an empty slot 23 can still be clicked.
                if (viewer.hasPermission("brivevex.admin")) {
                    ctx.menuManager.open(viewer, new AdminMenu(ctx, targetUuid));
                }
            }
            // Returns to the previous menu on the manager's back-stack.
            case BACK_SLOT -> ctx.menuManager.back(viewer);
            default -> { }
        }
    }
}
