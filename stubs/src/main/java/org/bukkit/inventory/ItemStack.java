// Stand-in for the Paper server API: an item with its meta; player heads get a SkullMeta.
package org.bukkit.inventory;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private static class Meta implements ItemMeta {
        private Component displayName;
        private List<Component> lore;

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public Component displayName() {
            return displayName;
        }

        @Override
        public void lore(List<? extends Component> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }

        @Override
        public List<Component> lore() {
            return lore;
        }
    }

    private static final class Skull extends Meta implements SkullMeta {
        private OfflinePlayer owner;

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }
    }

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.AIR ? null : type == Material.PLAYER_HEAD ? new Skull() : new Meta();
    }

    public Material getType() {
        return type;
    }

    /** Null for air. */
    public ItemMeta getItemMeta() {
        // Same instance each call, so edits show without setItemMeta; Bukkit returns a copy.
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        // Always true and uncopied; Bukkit copies and rejects meta unfit for the type.
        this.meta = meta;
        return true;
    }
}
