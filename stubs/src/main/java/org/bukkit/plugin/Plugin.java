// Stand-in for the Paper server API.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
