/*
 * Shows the viewer's notification history in a 54-slot inventory. build places the mark-all and
 * back buttons at once, then asks notificationService asynchronously for up to 45 entries and
 * fills slots 0-44 in list order. The fetched list is kept in current so that onClick can map a
 * clicked slot index back to its notification. Mark-all reopens a fresh instance without history,
 * while marking a single entry only updates storage.
 */
package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.model.Notification;
import com.brivevex.util.ItemBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Notification history viewer. Each entry can be marked read by clicking; a dedicated
 * slot marks all as read. Up to 45 notifications are shown, without pagination.
 */
public class NotificationsMenu implements Menu {

    /**
     * Slot 45 is the first slot of the bottom row, just past the 45 entry slots 0-44, so the
     * buttons never overlap entries.
     */
    private static final int MARK_ALL_SLOT = 45;
    private static final int BACK_SLOT = 49;

    private final MenuContext ctx;
    /**
     * Starts empty, so a click before the async callback fills it fails the size check in onClick
     * instead of indexing into a missing list.
     */
    private List<Notification> current = new ArrayList<>();

    public NotificationsMenu(MenuContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public String getTitle() {
        return ctx.configManager.rawMessage("menu.notifications-title");
    }

    @Override
    public int getSize() {
        return 54;
    }

    @Override
    public void build(Inventory inv, Player viewer) {
        inv.setItem(MARK_ALL_SLOT, ItemBuilder.of(Material.LIME_DYE).name("<green>Tumunu Okundu Isaretle").build());
        inv.setItem(BACK_SLOT, ItemBuilder.of(Material.ARROW).name("<gray>Geri").build());

        ctx.notificationService.getAll(viewer.getUniqueId(), 45, list -> {
            // Assigned before the open-inventory check, so the list is kept even when rendering is
            // skipped.
            this.current = list;
            // The callback can run after the viewer has closed or switched menus. Comparing the
            // top inventory by identity avoids writing items into an inventory nobody is viewing.
            if (viewer.getOpenInventory().getTopInventory() != inv) return;

            // Built inside each callback rather than shared, because SimpleDateFormat is not
            // thread-safe. The timestamp is read as epoch milliseconds and shown as, for example,
            // 05/03 14:07.
            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM HH:mm");
            for (int i = 0; i < list.size(); i++) {
                Notification n = list.get(i);
                Material mat = switch (n.getType()) {
                    case SYSTEM -> Material.BELL;
                    case REWARD -> Material.CHEST;
                    case MENTION -> Material.NAME_TAG;
                    case TPA -> Material.ENDER_PEARL;
                };
                // The slot index equals the list index, which the click lookup depends on. Read
                // entries get a gray title and unread ones a gold title.
                inv.setItem(i, ItemBuilder.of(mat)
                        .name((n.isRead() ? "<gray>" : "<gold>") + n.getType().name())
                        .lore(List.of(
                                "<white>" + n.getContent(),
                                "<gray>" + fmt.format(new Date(n.getTimestamp()))))
                        .build());
            }
        });
    }

    @Override
    public void onClick(InventoryClickEvent event, Player viewer) {
        if (event.getSlot() == BACK_SLOT) {
            ctx.menuManager.back(viewer);
            return;
        }
        if (event.getSlot() == MARK_ALL_SLOT) {
            ctx.notificationService.markAllRead(viewer.getUniqueId());
            // Safe re-render: the dedicated no-push variant avoids inflating the back-stack.
            ctx.menuManager.openWithoutHistory(viewer, new NotificationsMenu(ctx));
            return;
        }
        // With 3 notifications, slots 0-2 map to entries, and a click on slot 3 does nothing
        // because 3 is not below the size.
        if (event.getSlot() < current.size()) {
            Notification n = current.get(event.getSlot());
            ctx.notificationService.markRead(n.getId());
            // Not re-rendered; the change shows on the next open.
        }
    }
}
