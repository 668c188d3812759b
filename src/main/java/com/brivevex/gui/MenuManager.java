/*
 * Tracks, per player UUID, the menu currently shown and a stack of earlier menus for back
 * navigation. openInternal builds a fresh inventory owned by a MenuHolder, lets the menu fill it,
 * shows it, and records it; handleClick and handleClose recognise menu inventories by that holder
 * and forward to the owning menu. back pops the stack and reopens without pushing. clear drops
 * both maps' entries for a player.
 */
package com.brivevex.gui;

import com.brivevex.util.MiniMessageUtil;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class MenuManager {

    /**
     * The entry is removed on close and written again after each open.
     */
    private final Map<UUID, Menu> openMenus = new ConcurrentHashMap<>();
    /**
     * Earlier menus, newest on top; kept across inventory closes and removed only by clear.
     */
    private final Map<UUID, Deque<Menu>> history = new ConcurrentHashMap<>();

    public void open(Player player, Menu menu) {
        openInternal(player, menu, true);
    }

    /** Menuyu gecmise eklemeden acar. */
    public void openWithoutHistory(Player player, Menu menu) {
        openInternal(player, menu, false);
    }

    private void openInternal(Player player, Menu menu, boolean pushHistory) {
        UUID uuid = player.getUniqueId();
        // Read before openInventory, because opening a new inventory closes the old one and the
        // close handler removes this entry.
        Menu current = openMenus.get(uuid);
        // Example: open main, then A, then B leaves the stack as A over main; back reopens A
        // without pushing, and a second back reopens main.
        if (pushHistory && current != null) {
            history.computeIfAbsent(uuid, k -> new ArrayDeque<>()).push(current);
        }

        MenuHolder holder = new MenuHolder(menu);
        // The holder exists before the inventory because createInventory takes it; the inventory
        // is then handed back to the holder.
        Inventory inventory = Bukkit.createInventory(holder, menu.getSize(), MiniMessageUtil.parse(menu.getTitle()));
        holder.setInventory(inventory);
        // Filled before it is shown, so the player never sees an empty view.
        menu.build(inventory, player);
        player.openInventory(inventory);
        // Recorded after openInventory, so the removal done by the close event of the previous
        // menu cannot erase the new entry.
        openMenus.put(uuid, menu);
    }

    /** Bir onceki menuyu geri ac; ust menu yoksa envanteri kapatir. */
    public void back(Player player) {
        UUID uuid = player.getUniqueId();
        Deque<Menu> stack = history.get(uuid);
        // With no history, back simply closes the inventory.
        if (stack == null || stack.isEmpty()) {
            player.closeInventory();
            return;
        }
        Menu previous = stack.pop();
        openInternal(player, previous, false);
    }

    public void handleClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof MenuHolder holder)) {
            return;
        }
        // getInventory is the top inventory of the view, so every click while a menu is open is
        // cancelled, including clicks in the player's own inventory, before the menu sees it.
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        holder.getMenu().onClick(event, player);
    }

    public void handleClose(InventoryCloseEvent event) {
        if (!(event.getInventory().getHolder() instanceof MenuHolder holder)) {
            return;
        }
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }
        // Only the current menu is forgotten; the history stays, so back from a menu later opened
        // with open can still return to menus from before the close.
        openMenus.remove(player.getUniqueId());
        holder.getMenu().onClose(event, player);
    }

    public void clear(UUID uuid) {
        openMenus.remove(uuid);
        history.remove(uuid);
    }
}
