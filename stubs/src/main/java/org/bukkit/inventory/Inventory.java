// Stand-in for the Paper server API.
package org.bukkit.inventory;

public interface Inventory {

    void setItem(int index, ItemStack item);

    /** Null for an empty slot. */
    ItemStack getItem(int index);

    InventoryHolder getHolder();

    int getSize();
}
