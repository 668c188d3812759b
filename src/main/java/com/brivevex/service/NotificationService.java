/*
 * Stores and reads per-player notifications through NotificationRepository, running every
 * repository call on an async Bukkit task. Reads pass their results to a callback scheduled back
 * on the main thread, while writes return at once with no result.
 */
package com.brivevex.service;

import com.brivevex.model.Notification;
import com.brivevex.model.NotificationType;
import com.brivevex.repository.NotificationRepository;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class NotificationService {

    private final JavaPlugin plugin;
    private final NotificationRepository repository;

    public NotificationService(JavaPlugin plugin, NotificationRepository repository) {
        this.plugin     = plugin;
        this.repository = repository;
    }

    public void notify(UUID owner, NotificationType type, String content) {
        // Built on the calling thread with the current time; only the insert is deferred to the
        // async task.
        Notification notification = new Notification(
                -1, owner, type, content, System.currentTimeMillis(), false);
        Bukkit.getScheduler().runTaskAsynchronously(plugin,
                () -> repository.insert(notification));
    }

    public void getAll(UUID owner, int limit,
                       Consumer<List<Notification>> callback) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            List<Notification> all = repository.findAll(owner, limit);
            Bukkit.getScheduler().runTask(plugin, () -> callback.accept(all));
        });
    }

    public void getUnreadCount(UUID owner, Consumer<Integer> callback) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The count is the size of the full unread list loaded from the repository.
            int count = repository.findUnread(owner).size();
            Bukkit.getScheduler().runTask(plugin, () -> callback.accept(count));
        });
    }

    public void markRead(int id) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> repository.markRead(id));
    }

    /**
     * Marks all of the owner's notifications read in one repository call, asynchronously and with
     * no completion callback.
     */
    public void markAllRead(UUID owner) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin,
                () -> repository.markAllRead(owner));
    }

}
