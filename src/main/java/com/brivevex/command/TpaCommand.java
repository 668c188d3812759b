/*
 * Sends a teleport request. After the player-only check it needs a target name, looks that name up
 * among online players only, and refuses the sender's own name. It then passes both players to
 * TpaService, which decides what happens next. Every branch returns true.
 */
package com.brivevex.command;

import com.brivevex.config.ConfigManager;
import com.brivevex.service.TpaService;
import com.brivevex.util.MiniMessageUtil;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** /tpa NAME: asks an online player, other than oneself, to be teleported to them. */
public class TpaCommand implements CommandExecutor {

    private final TpaService tpaService;
    private final ConfigManager configManager;

    public TpaCommand(TpaService tpaService, ConfigManager configManager) {
        this.tpaService = tpaService;
        this.configManager = configManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MiniMessageUtil.parse(configManager.message("general.players-only")));
            return true;
        }
        if (args.length < 1) {
            player.sendMessage(MiniMessageUtil.parse(configManager.message("tpa.usage")));
            return true;
        }
        // Online-only lookup by full name: unlike /msg, an offline player or a partly typed name
        // gets the not-found reply.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            player.sendMessage(MiniMessageUtil.parse(
                    configManager.message("general.player-not-found", Map.of("player", args[0]))));
            return true;
        }
        // Checked after the lookup, so a sender who types their own name gets the self reply
        // instead of a request.
        if (target.equals(player)) {
            player.sendMessage(MiniMessageUtil.parse(configManager.message("tpa.self")));
            return true;
        }
        tpaService.request(player, target);
        return true;
    }
}
