// Stand-in for the Paper server API; standin.StandInPluginManager does the work.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

    void disablePlugin(Plugin plugin);

    boolean isPluginEnabled(String name);
}
