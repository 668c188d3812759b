/*
 * Forwards every inventory click and close event, unfiltered, to the shared MenuManager. As a
 * result every inventory on the server passes through its handleClick and handleClose.
 */
package com.brivevex.listener;

import com.brivevex.gui.MenuManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/** Hands inventory clicks and closes to the MenuManager. */
public class InventoryListener implements Listener {

    private final MenuManager menuManager;

    public InventoryListener(MenuManager menuManager) {
        this.menuManager = menuManager;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        menuManager.handleClick(event);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        menuManager.handleClose(event);
    }
}
