// Stand-in for the Paper server API: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private Map<String, PluginCommand> commands;
    private volatile boolean enabled;

    /** Called by the stand-in server once, right after it creates the main class. */
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
        this.logger = Logger.getLogger(name);
        if (logger.getHandlers().length == 0) {
            logger.setUseParentHandlers(false);
            // Prints straight to standard output as "[name] message", unlike Bukkit's plugin
            // logger, which passes records on to the server log.
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                    String thrown = record.getThrown() == null ? "" : " (" + record.getThrown() + ")";
                    System.out.println("[" + name + "] " + level + record.getMessage() + thrown);
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Only sets the flag; Bukkit's setEnabled also calls onEnable or onDisable when the state
        // changes.
        this.enabled = enabled;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    /** Null for a name that plugin.yml does not list. */
    public PluginCommand getCommand(String command) {
        return commands.get(command.toLowerCase(Locale.ROOT));
    }

    /** Copies a resource of the plugin jar into the data folder. */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        // Returns quietly when the file exists; Bukkit logs a warning there instead.
        if (out.exists() && !replace) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No resource " + path + " in " + name);
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + path, e);
        }
    }
}
