// Stand-in for the Paper server API.
package org.bukkit.inventory;

public interface InventoryView {

    Inventory getTopInventory();
}
