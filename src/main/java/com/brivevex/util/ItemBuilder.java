/*
 * Builds one ItemStack by editing a single ItemMeta taken when the builder is made. Each setter
 * writes into that meta and returns this, so calls can be chained. The changes reach the item only
 * when build calls setItemMeta.
 */
package com.brivevex.util;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** Builds a menu item; name and lore are MiniMessage text. */
public final class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    private ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        this.meta = item.getItemMeta();
    }

    public static ItemBuilder of(Material material) {
        return new ItemBuilder(material);
    }

    public ItemBuilder name(String name) {
        meta.displayName(MiniMessageUtil.parse(name));
        return this;
    }

    public ItemBuilder lore(List<String> lore) {
        // Each lore line is parsed separately, so a tag opened on one line does not carry over to
        // the next.
        meta.lore(lore.stream().map(MiniMessageUtil::parse).toList());
        return this;
    }

    /** Only player heads have an owner; other items are left as they are. */
    public ItemBuilder skullOwner(UUID owner) {
        if (meta instanceof SkullMeta skull) {
            skull.setOwningPlayer(Bukkit.getOfflinePlayer(owner));
        }
        return this;
    }

    /**
     * Returns the same ItemStack on every call, so two build calls hand out one shared item.
     */
    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
