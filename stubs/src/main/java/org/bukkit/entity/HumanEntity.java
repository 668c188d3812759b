// Stand-in for the Paper server API.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {

    PlayerInventory getInventory();

    /** Fires InventoryCloseEvent for the inventory open before. */
    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    /** Its top inventory is the player's own one while nothing else is open. */
    InventoryView getOpenInventory();
}
