package com.brivevex.command;

import com.brivevex.gui.MenuContext;
import com.brivevex.gui.menus.MainMenu;
import com.brivevex.gui.menus.ProfileMenu;
import com.brivevex.util.MiniMessageUtil;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /brivevex opens the main menu; /brivevex view NAME opens that player's profile, which is what a
 * clickable name in chat runs.
 */
public class BriveVexCommand implements CommandExecutor {

    /**
     * Shared menu context; the configManager and menuManager fields on it are used here.
     */
    private final MenuContext ctx;

    public BriveVexCommand(MenuContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MiniMessageUtil.parse(ctx.configManager.message("general.players-only")));
            return true;
        }
        // Only "view" with a name opens a profile. A bare "view", any other first word or no
        // arguments opens the main menu, and words after the name are ignored.
        if (args.length >= 2 && args[0].equalsIgnoreCase("view")) {
            // Any player who ever joined can be viewed, online or not.
            OfflinePlayer target = Bukkit.getOfflinePlayerIfCached(args[1]);
            // The lookup reads the server's name cache only, so a name that never joined gives
            // null here.
            if (target == null) {
                player.sendMessage(MiniMessageUtil.parse(
                        ctx.configManager.message("general.player-not-found", Map.of("player", args[1]))));
                return true;
            }
            // The profile is opened by UUID, so the typed name's case does not matter past the
            // lookup.
            ctx.menuManager.open(player, new ProfileMenu(ctx, target.getUniqueId()));
            return true;
        }
        ctx.menuManager.open(player, new MainMenu(ctx));
        return true;
    }
}
