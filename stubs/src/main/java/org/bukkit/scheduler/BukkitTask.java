// Stand-in for the Paper server API.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
