// Stand-in for the Paper server API: the materials that the plugin and its menus.yml use.
package org.bukkit;

import java.util.Locale;

/**
 * Materials not listed here give null, unlike Bukkit.
 */
public enum Material {
    AIR, STONE, PLAYER_HEAD, ARROW, BARRIER, BOOK, ENCHANTED_BOOK, WRITABLE_BOOK, LIME_DYE, GRAY_DYE, RED_DYE,
    BELL, CHEST, NAME_TAG, ENDER_PEARL, IRON_SWORD, COMMAND_BLOCK, COMPARATOR, COMPASS, SPYGLASS, GOLD_INGOT,
    PAPER, ANVIL;

    /** Case-insensitive lookup, with or without the "minecraft:" prefix; null when unknown. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        if (key.startsWith("MINECRAFT:")) {
            key = key.substring("MINECRAFT:".length());
        }
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
