// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    @Override
    String getName();

    World getWorld();

    Location getLocation();

    int getPing();

    void kick(Component reason);

    CompletableFuture<Boolean> teleportAsync(Location location);
}
