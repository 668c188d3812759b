// Stand-in for the Paper server API: fired off the main thread for each chat line.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class AsyncChatEvent extends PlayerEvent implements Cancellable {

    /**
     * Final here with no setter, unlike Paper, where message(Component) lets a listener replace
     * the chat text.
     */
    private final Component message;
    private ChatRenderer renderer;
    private boolean cancelled;

    public AsyncChatEvent(Player player, Component message, ChatRenderer renderer) {
        super(player);
        this.message = message;
        this.renderer = renderer;
    }

    public Component message() {
        return message;
    }

    public ChatRenderer renderer() {
        return renderer;
    }

    public void renderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
