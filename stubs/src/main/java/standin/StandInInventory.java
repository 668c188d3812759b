// Stand-in for the Paper server API: a chest inventory, or a player's own one.
package standin;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {

    /** A player's own inventory: 36 slots, 4 armour and the off hand. */
    public static final class OfPlayer extends StandInInventory implements PlayerInventory {
        public OfPlayer(StandInPlayer owner) {
            // The holder passed is null, so getHolder gives null here, unlike Bukkit, where a
            // PlayerInventory returns the player.
            super(null, 41, Component.text(owner.getName()));
        }
    }

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public StandInInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public int getSize() {
        return items.length;
    }
}
