package com.brivevex.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Marks an inventory as a plugin menu and keeps the Menu that draws it. */
public class MenuHolder implements InventoryHolder {

    /**
     * Fixed for the holder's lifetime; menu handling looks the Menu up through this holder.
     */
    private final Menu menu;
    private Inventory inventory;

    public MenuHolder(Menu menu) {
        this.menu = menu;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        // Null until setInventory has been called.
        return inventory;
    }

    public Menu getMenu() {
        return menu;
    }
}
