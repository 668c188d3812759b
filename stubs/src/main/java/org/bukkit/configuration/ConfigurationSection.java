// Stand-in for the Paper server API; standin.StandInSection reads a YAML tree.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    int getInt(String path);

    int getInt(String path, int def);

    String getString(String path, String def);

    List<String> getStringList(String path);

    boolean getBoolean(String path, boolean def);
}
