/*
 * Sends private messages between players. send checks the receiver's block list, stores the
 * message on an async task, then returns to the main thread to show it to the receiver or, if they
 * are offline, raise a notification, and confirms to the sender. flushUndelivered replays stored
 * undelivered messages on join. Inbox reads and read marks also go through the repository off the
 * main thread, and inbox results are handed back on the main thread.
 */
package com.brivevex.service;

import com.brivevex.config.ConfigManager;
import com.brivevex.model.Message;
import com.brivevex.model.NotificationType;
import com.brivevex.repository.MessageRepository;
import com.brivevex.util.MiniMessageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MessageService {

    private final JavaPlugin plugin;
    private final MessageRepository repository;
    private final ConfigManager configManager;
    private final NotificationService notificationService;
    private final BlockService blockService;

    public MessageService(JavaPlugin plugin, MessageRepository repository, ConfigManager configManager, NotificationService notificationService, BlockService blockService) {
        this.plugin              = plugin;
        this.repository          = repository;
        this.configManager       = configManager;
        this.notificationService = notificationService;
        this.blockService        = blockService;
    }

    /**
     * Sends a message asynchronously and delivers it to {@code receiver} if online.
     */
    public void send(Player sender, OfflinePlayer receiver, String content) {
        // Argument order matters: this asks whether the receiver has blocked the sender; in that
        // case the sender gets the general.player-not-found message and nothing is stored or sent.
        if (blockService.isBlocked(receiver.getUniqueId(), sender.getUniqueId())) {
            sender.sendMessage(MiniMessageUtil.parse(
                configManager.message("general.player-not-found", Map.of("player", receiver.getName() == null ? "?" : receiver.getName()))
            ));
            return;
        }

        Message message = new Message(-1, sender.getUniqueId(), receiver.getUniqueId(),
                content, System.currentTimeMillis(), false, receiver.isOnline());

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The insert runs on a scheduler worker thread, and the id it returns is the one
            // markDelivered uses below.
            int id = repository.insert(message);
            // Switch back to main thread to interact with Bukkit objects or send player messages
            Bukkit.getScheduler().runTask(plugin, () -> {
                // Try to get the online player behind the OfflinePlayer
                Player online = receiver.getPlayer();
                
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("sender", sender.getName());
                placeholders.put("content", content);

                // Online status is checked again here, after the insert has finished, so a
                // receiver who left in the meantime gets a notification instead of a chat line.
                if (online != null && online.isOnline()) {
                    online.sendMessage(MiniMessageUtil.parse(
                            configManager.message("messages.received", placeholders)));

                    // Delivery is recorded only when the message was actually shown; the offline
                    // branch leaves it undelivered so flushUndelivered can replay it later.
                    Bukkit.getScheduler().runTaskAsynchronously(plugin,
                            () -> repository.markDelivered(id));
                } else {
                    // Player is offline -> send a notification and let them read the message later.
                    notificationService.notify(receiver.getUniqueId(), NotificationType.SYSTEM, 
                            sender.getName() + " sana bir mesaj gonderdi: " + content);
                }

                Map<String, String> senderPlaceholders = new HashMap<>();
                senderPlaceholders.put("player", receiver.getName() == null ? "?" : receiver.getName());

                // The same check decides the sender's confirmation: messages.sent when shown,
                // messages.offline-queued otherwise, with "?" covering a receiver whose name is
                // unknown.
                if (online != null && online.isOnline()) {
                    sender.sendMessage(MiniMessageUtil.parse(
                            configManager.message("messages.sent", senderPlaceholders)));
                } else {
                    sender.sendMessage(MiniMessageUtil.parse(
                            configManager.message("messages.offline-queued", senderPlaceholders)));
                }
            });
        });
    }

    /**
     * Fetches the inbox of {@code player} and passes it to the callback on the main thread.
     */
    public void getInbox(UUID player, int limit, Consumer<List<Message>> callback) {
        // The repository query runs off the main thread and the callback always runs on the main
        // thread, so callers may use Bukkit objects inside it.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            List<Message> inbox = repository.findInbox(player, limit);
            Bukkit.getScheduler().runTask(plugin, () -> callback.accept(inbox));
        });
    }

    /**
     * Delivers all undelivered messages to a player who just joined.
     */
    public void flushUndelivered(Player player) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            List<Message> undelivered = repository.findUndelivered(player.getUniqueId());
            // With nothing pending, no main-thread task is scheduled and the player sees nothing.
            if (undelivered.isEmpty()) return;

            // Switch to main thread to send player messages
            Bukkit.getScheduler().runTask(plugin, () -> {
                for (Message m : undelivered) {
                    // Sender names are resolved from their UUIDs; a sender the server has no name
                    // for shows as "?".
                    OfflinePlayer p = Bukkit.getOfflinePlayer(m.getSender());
                    Map<String, String> placeholders = new HashMap<>();
                    placeholders.put("sender", p.getName() == null ? "?" : p.getName());
                    placeholders.put("content", m.getContent());
                    player.sendMessage(MiniMessageUtil.parse(
                            configManager.message("messages.received", placeholders)));
                }
            });

            // Mark as delivered in the background thread
            undelivered.forEach(m -> repository.markDelivered(m.getId()));
        });
    }

    /**
     * Marks a message as read asynchronously.
     */
    public void markRead(int id) {
        // Fire-and-forget: there is no callback, so callers cannot tell when the update has been
        // stored.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> repository.markRead(id));
    }
}
