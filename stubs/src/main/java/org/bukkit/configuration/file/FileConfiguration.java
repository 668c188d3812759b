// Stand-in for the Paper server API.
package org.bukkit.configuration.file;

import java.util.Map;

import standin.StandInSection;

public abstract class FileConfiguration extends StandInSection {

    protected FileConfiguration(Map<?, ?> values) {
        super(values);
    }
}
