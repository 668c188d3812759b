package com.brivevex.config;

import java.io.File;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads config.yml, messages.yml and menus.yml from the data folder, copying the jar's defaults
 * there first when a file is missing.
 */
public class ConfigManager {

    private final JavaPlugin plugin;
    private FileConfiguration config;
    private FileConfiguration messages;
    private FileConfiguration menus;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /** Dosyalari veri klasorune kopyalar (yoksa) ve okur. */
    public void load() {
        // Calling load again rereads all three files and replaces the previous configurations.
        config = loadFile("config.yml");
        messages = loadFile("messages.yml");
        menus = loadFile("menus.yml");
    }

    private FileConfiguration loadFile(String name) {
        File file = new File(plugin.getDataFolder(), name);
        // The file is copied only when it is missing, with replace false, so an edited file is
        // never overwritten.
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Null until load has run.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public FileConfiguration getMenus() {
        return menus;
    }

    /** The MiniMessage text of a messages.yml key as it stands; a missing key gives the key itself. */
    public String rawMessage(String key) {
        // A missing key returns the key itself, so it is visible in chat rather than printing
        // nothing.
        return messages.getString(key, key);
    }

    public String message(String key) {
        return message(key, Map.of());
    }

    /** The text with the prefix before it and each {name} filled from the map. */
    public String message(String key, Map<String, String> placeholders) {
        // The prefix is joined before the placeholders are filled, so a {name} in the prefix is
        // filled too.
        String text = messages.getString("prefix", "") + rawMessage(key);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            text = text.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return text;
    }
}
