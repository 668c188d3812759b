package com.brivevex.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * A GUI screen drawn into a Bukkit inventory; MenuManager calls build on open and routes clicks
 * and closes back to it.
 */
public interface Menu {

    String getTitle();

    /**
     * Bukkit chest inventories need a multiple of 9, at most 54.
     */
    int getSize();

    /** Menu envanteri icin ogeleri insa eder. */
    void build(Inventory inventory, Player viewer);

    /** Click olayini isler; olayi zaten iptal etmistir. */
    void onClick(InventoryClickEvent event, Player viewer);

    /**
     * Does nothing by default, so menus that keep no per-viewer state need not override it.
     */
    default void onClose(InventoryCloseEvent event, Player viewer) {}
}
