/*
 * Inbox view: build places the back button, then asks MessageService for up to 45 messages, and
 * the callback stores them and draws one book per message in slots 0 to 44. A click on an unread
 * message marks it read in the service and locally, then opens a fresh MailboxMenu without
 * history, which loads the inbox again. currentInbox is the only shared state; it stays empty
 * until the callback runs, so clicks before then do nothing.
 */
package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.model.Message;
import com.brivevex.util.ItemBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class MailboxMenu implements Menu {

    /**
     * Middle of the bottom row, below the 45 message slots.
     */
    private static final int BACK_SLOT = 49;

    private final MenuContext ctx;
    /**
     * Written by the getInbox callback and read by onClick to map a slot to a message.
     */
    private List<Message> currentInbox = new ArrayList<>();

    public MailboxMenu(MenuContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public String getTitle() {
        return ctx.configManager.rawMessage("menu.mailbox-title");
    }

    @Override
    public int getSize() {
        return 54;
    }

    @Override
    public void build(Inventory inventory, Player viewer) {
        inventory.setItem(BACK_SLOT, ItemBuilder.of(Material.ARROW).name("<gray>Geri").build());

        // The limit of 45 matches the slots above the bottom row.
        ctx.messageService.getInbox(viewer.getUniqueId(), 45, inbox -> {
            // Stored before the inventory check, so this instance knows the list even if its
            // inventory is no longer open.
            currentInbox = inbox;
            // An identity check against the inventory built here, since the callback may run after
            // the player opened something else.
            if (viewer.getOpenInventory().getTopInventory() != inventory) {
                return; // sonuc geldiginde oyuncu bu menuden ayrilmis olabilir
            }
            // Created inside the callback, so each refresh gets its own formatter; the pattern
            // shows day, month and time, with no year.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM HH:mm");
            for (int i = 0; i < inbox.size(); i++) {
                Message message = inbox.get(i);
                OfflinePlayer sender = Bukkit.getOfflinePlayer(message.getSender());
                List<String> lore = List.of(
                        "<gray>Gonderen: <white>" + (sender.getName() == null ? "?" : sender.getName()),
                        "<gray>Tarih: <white>" + format.format(new Date(message.getTimestamp())),
                        "",
                        "<white>" + message.getContent(),
                        "",
                        message.isRead() ? "<green>Okundu" : "<yellow>Okunmadi (tikla)"
                );
                // Read messages show as plain books with grey names and unread ones as enchanted
                // books with yellow names.
                inventory.setItem(i, ItemBuilder.of(message.isRead() ? Material.BOOK : Material.ENCHANTED_BOOK)
                        .name((message.isRead() ? "<gray>" : "<yellow>") + "Mesaj #" + message.getId())
                        .lore(lore)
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
        // Slot i maps to the i-th message of the last loaded list.
        if (event.getSlot() < currentInbox.size()) {
            Message message = currentInbox.get(event.getSlot());
            if (!message.isRead()) {
                // Persists the read flag; setting it on the local object too means a second click
                // before the refresh does not mark it again.
                ctx.messageService.markRead(message.getId());
                message.setRead(true);
                // Menuyu yenile.
                ctx.menuManager.openWithoutHistory(viewer, new MailboxMenu(ctx));
            }
        }
    }
}
