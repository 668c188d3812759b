/*
 * Handles the private-message command. It refuses console senders, then muted players, then short
 * argument lists, in that order. It then resolves the receiver by name among players the server
 * has cached and passes the sender, the receiver and the joined text to MessageService. Every
 * branch returns true, so the server never prints the command's own usage line.
 */
package com.brivevex.command;

import com.brivevex.config.ConfigManager;
import com.brivevex.service.MessageService;
import com.brivevex.service.ModerationService;
import com.brivevex.util.MiniMessageUtil;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /msg NAME TEXT: sends the rest of the line to a player; an offline receiver finds it in the
 * mailbox on join.
 */
public class MsgCommand implements CommandExecutor {

    private final MessageService messageService;
    private final ModerationService moderationService;
    private final ConfigManager configManager;

    public MsgCommand(MessageService messageService, ModerationService moderationService, ConfigManager configManager) {
        this.messageService = messageService;
        this.moderationService = moderationService;
        this.configManager = configManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MiniMessageUtil.parse(configManager.message("general.players-only")));
            return true;
        }
        // The mute check comes before the argument check, so a muted player gets the muted reply
        // even for a malformed command.
        if (moderationService.isMuted(player.getUniqueId())) {
            player.sendMessage(MiniMessageUtil.parse(configManager.message("messages.muted")));
            return true;
        }
        // Needs at least the receiver name and one word of text, so "/msg Alex" alone gets the
        // usage reply.
        if (args.length < 2) {
            player.sendMessage(MiniMessageUtil.parse(configManager.message("messages.usage")));
            return true;
        }
        // A player who joined before but is offline now can still be messaged.
        OfflinePlayer receiver = Bukkit.getOfflinePlayerIfCached(args[0]);
        if (receiver == null) {
            player.sendMessage(MiniMessageUtil.parse(
                    configManager.message("general.player-not-found", Map.of("player", args[0]))));
            return true;
        }
        // The words after the name are joined back with single spaces; args ["Alex", "selam",
        // "dostum"] give "selam dostum".
        messageService.send(player, receiver, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        return true;
    }
}
