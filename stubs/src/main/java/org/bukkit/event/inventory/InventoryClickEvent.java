// Stand-in for the Paper server API: a click on a slot of the open top inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final Inventory inventory;
    private final HumanEntity whoClicked;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, int slot, ClickType click) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.click = click;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    /** Null for an empty slot. */
    public ItemStack getCurrentItem() {
        // Reads only the clicked top inventory; Bukkit resolves the view's raw slot, which can
        // land in the player's own inventory.
        return inventory.getItem(slot);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
