/*
 * Value object for one configured GUI item: load turns a configuration section into slot,
 * material, name and lore with fallbacks, and toItemStack renders it through ItemBuilder,
 * optionally with extra lore lines appended. Menus such as AdminMenu load an item per key and
 * place it at getSlot.
 */
package com.brivevex.gui;

import com.brivevex.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/** Yapilandirmadan okunan tek bir GUI ogesini ozetler (slot + malzeme + ad + lore). */
public class MenuItemConfig {

    private final int slot;
    private final Material material;
    private final String name;
    private final List<String> lore;

    public MenuItemConfig(int slot, Material material, String name, List<String> lore) {
        this.slot = slot;
        this.material = material;
        this.name = name;
        this.lore = lore;
    }

    public static MenuItemConfig load(ConfigurationSection section) {
        if (section == null) {
            // A missing section still yields an item, a stone placeholder at slot 0, so callers
            // never receive null.
            return new MenuItemConfig(0, Material.STONE, "<white>?", List.of());
        }
        // Defaults to "STONE" when the key is absent; matchMaterial returns null for an unknown
        // name, which is mapped to STONE below.
        Material material = Material.matchMaterial(section.getString("material", "STONE"));
        if (material == null) {
            material = Material.STONE;
        }
        // getInt returns 0 for a missing slot and getStringList returns an empty list for missing
        // lore, so an incomplete section lands at slot 0 with no lore.
        return new MenuItemConfig(
                section.getInt("slot"),
                material,
                section.getString("name", "<white>?"),
                section.getStringList("lore")
        );
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack toItemStack() {
        return ItemBuilder.of(material).name(name).lore(lore).build();
    }

    public ItemStack toItemStack(List<String> extraLore) {
        // Copies the configured lore first so repeated calls never add lines to the shared list;
        // configured lines come first, extra lines after.
        List<String> merged = new ArrayList<>(lore);
        merged.addAll(extraLore);
        return ItemBuilder.of(material).name(name).lore(merged).build();
    }
}
