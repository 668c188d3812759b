/*
 * Lets the target of a pending teleport request answer it. onCommand refuses non-players and
 * players with nothing pending, then calls answer, which accepts through TpaService. A subclass
 * can override answer to give another outcome while keeping the same checks.
 */
package com.brivevex.command;

import com.brivevex.config.ConfigManager;
import com.brivevex.service.TpaService;
import com.brivevex.util.MiniMessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** /tpaccept: teleports the player who asked to the one who accepts. */
public class TpaAcceptCommand implements CommandExecutor {

    /**
     * Protected so that an overriding answer can reach the same service.
     */
    protected final TpaService tpaService;
    private final ConfigManager configManager;

    public TpaAcceptCommand(TpaService tpaService, ConfigManager configManager) {
        this.tpaService = tpaService;
        this.configManager = configManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MiniMessageUtil.parse(configManager.message("general.players-only")));
            return true;
        }
        if (!tpaService.hasPending(player.getUniqueId())) {
            player.sendMessage(MiniMessageUtil.parse(configManager.message("tpa.no-pending")));
            return true;
        }
        // answer is reached only after hasPending returned true for this player.
        answer(player);
        return true;
    }

    /** Answers the pending request of the target. */
    protected void answer(Player target) {
        tpaService.accept(target);
    }
}
