// Stand-in for the Paper server API: the server; standin.StandInServer is the one in-memory server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(UUID uuid);

    Player getPlayerExact(String name);

    OfflinePlayer getOfflinePlayer(UUID uuid);

    /** The player known by this name, or null for a name that never joined. */
    OfflinePlayer getOfflinePlayerIfCached(String name);

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    <B extends BanList<?>> B getBanList(BanList.Type type);
}
