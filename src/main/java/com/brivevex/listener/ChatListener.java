/*
 * Handles async chat in three steps: messages from muted senders are cancelled, players named
 * after the configured mention prefix get a chat alert and a notification, and, when enabled, a
 * per-viewer renderer turns exact online player names into underlined tokens with hover text and a
 * click command. The plain-text form of the message is computed once and used by both the mention
 * scan and the renderer. Config values are read again on each chat event.
 */
package com.brivevex.listener;

import com.brivevex.gui.MenuContext;
import com.brivevex.model.NotificationType;
import com.brivevex.model.PlayerProfile;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ChatListener implements Listener {

    private final MenuContext ctx;

    public ChatListener(MenuContext ctx) {
        this.ctx = ctx;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onChat(AsyncChatEvent event) {
        Player sender = event.getPlayer();

        // Mute enforcement
        if (ctx.moderationService.isMuted(sender.getUniqueId())) {
            event.setCancelled(true);
            sender.sendMessage(Component.text("Susturuldugun icin konusamazsin.", NamedTextColor.RED));
            return;
        }

        // Styling is dropped here, so viewers who get the clickable rebuild see this plain text
        // without the sender's original formatting.
        String plain = PlainTextComponentSerializer.plainText().serialize(event.message());

        // Mention system
        boolean mentionEnabled = ctx.configManager.getConfig().getBoolean("chat.mention.enabled", true);
        if (mentionEnabled) {
            handleMentions(sender, plain);
        }

        // Clickable names via per-viewer renderer, honoring per-player opt-out.
        boolean clickableEnabled = ctx.configManager.getConfig().getBoolean("chat.clickable-names", true);
        // Mentions have already been sent by this point, so turning clickable names off leaves
        // only the default rendering in place.
        if (!clickableEnabled) {
            return;
        }

        // The renderer is called once per viewer. Viewers that are not players, such as the
        // console, and players who opted out get the original message. Other players get a freshly
        // built clickable copy.
        event.renderer((source, sourceDisplayName, message, viewer) -> {
            Component processed = message;
            if (viewer instanceof Player viewerPlayer && ctx.preferencesService.isClickableNamesEnabled(viewerPlayer.getUniqueId())) {
                processed = buildClickableMessage(plain);
            }
            return Component.text()
                .append(sourceDisplayName)
                .append(Component.text(": "))
                .append(processed)
                .build();
        });
    }

    private void handleMentions(Player sender, String plain) {
        String mentionPrefix = ctx.configManager.getConfig().getString("chat.mention.prefix", "@");
        for (String token : plain.split(" ")) {
            if (!token.startsWith(mentionPrefix) || token.length() <= mentionPrefix.length()) {
                continue;
            }
            String name = token.substring(mentionPrefix.length());
            Player mentioned = Bukkit.getPlayerExact(name);
            if (mentioned == null || mentioned.equals(sender)) {
                continue;
            }
            // Skipped when the block service returns true for the mentioned player's id followed
            // by the sender's id.
            if (ctx.blockService.isBlocked(mentioned.getUniqueId(), sender.getUniqueId())) {
                continue;
            }
            mentioned.sendMessage(Component.text(sender.getName() + " senden bahsetti.", NamedTextColor.YELLOW));
            // The notification carries the whole plain message, prefixed by the sender's name.
            ctx.notificationService.notify(mentioned.getUniqueId(), NotificationType.MENTION, sender.getName() + ": " + plain);
        }
    }

    /**
     * Splits with limit -1 so empty tokens survive, and the single-space join restores the
     * original spacing: "hi  you " splits to ["hi", "", "you", ""] and rejoins to "hi  you ".
     */
    private Component buildClickableMessage(String plain) {
        List<Component> parts = new ArrayList<>();
        for (String token : plain.split(" ", -1)) {
            Player matched = Bukkit.getPlayerExact(token);
            if (matched != null) {
                parts.add(buildPlayerToken(matched, token));
            } else {
                parts.add(Component.text(token));
            }
        }
        return Component.join(JoinConfiguration.separator(Component.text(" ")), parts);
    }

    /**
     * The visible text keeps the token as typed, while the hover text and the click command use
     * the player's own name. Playtime is shown in whole hours by integer division, so 7199 seconds
     * shows as 1.
     */
    private Component buildPlayerToken(Player matched, String rawToken) {
        PlayerProfile profile = ctx.profileService.getCached(matched.getUniqueId());
        long hours = profile.getPlaytimeSeconds() / 3600;

        Component hover = Component.text(matched.getName(), NamedTextColor.GREEN)
            .append(Component.newline())
            .append(Component.text("Oynama suresi: " + hours + "s", NamedTextColor.GRAY));

        return Component.text(rawToken, NamedTextColor.AQUA)
            .decoration(TextDecoration.UNDERLINED, true)
            .hoverEvent(HoverEvent.showText(hover))
            .clickEvent(ClickEvent.runCommand("/brivevex view " + matched.getName()));
    }
}
