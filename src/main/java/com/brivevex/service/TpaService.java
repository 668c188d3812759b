/*
 * Manages teleport requests, with at most one pending request per target player, kept in memory.
 * request records and announces a request, accept or deny removes it and answers the requester,
 * and a repeating task started by startExpiryTask drops requests older than the configured
 * timeout.
 */
package com.brivevex.service;

import com.brivevex.config.ConfigManager;
import com.brivevex.model.NotificationType;
import com.brivevex.model.TpaRequest;
import com.brivevex.util.MiniMessageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TpaService {

    private final JavaPlugin plugin;
    private final ConfigManager configManager;
    private final NotificationService notificationService;
    /**
     * Keyed by the target's UUID, so a second request to the same target is refused until the
     * first is answered or expires.
     */
    private final Map<UUID, TpaRequest> pendingByTarget = new ConcurrentHashMap<>();

    public TpaService(JavaPlugin plugin, ConfigManager configManager, NotificationService notificationService) {
        this.plugin              = plugin;
        this.configManager       = configManager;
        this.notificationService = notificationService;
    }

    /** Runs a repeating task that expires stale requests each second. */
    public void startExpiryTask() {
        // The first run comes after 20 ticks, then one every 20 ticks; each run re-reads
        // tpa.timeout-seconds, defaulting to 30.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            int timeout = configManager.getConfig().getInt("tpa.timeout-seconds", 30);
            pendingByTarget.entrySet().removeIf(entry -> {
                if (entry.getValue().isExpired(timeout)) {
                    Player requester = Bukkit.getPlayer(entry.getValue().getRequester());
                    // The requester is told only if online; the entry is removed either way.
                    if (requester != null)
                        requester.sendMessage(MiniMessageUtil.parse(
                                configManager.message("tpa.timeout")));
                    return true;
                }
                return false;
            });
        }, 20L, 20L);
    }

    /**
     * Sends a TPA request from {@code requester} to {@code target}.
     */
    public boolean request(Player requester, Player target) {
        // Any pending request to the target blocks a new one, whoever sent it; the requester gets
        // tpa.already-pending and the method returns false.
        if (pendingByTarget.containsKey(target.getUniqueId())) {
            requester.sendMessage(MiniMessageUtil.parse(
                    configManager.message("tpa.already-pending")));
            return false;
        }

        pendingByTarget.put(target.getUniqueId(),
                new TpaRequest(requester.getUniqueId(), target.getUniqueId(),
                        System.currentTimeMillis()));

        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", target.getName());
        
        requester.sendMessage(MiniMessageUtil.parse(
                configManager.message("tpa.sent", placeholders)));

        Map<String, String> targetPlaceholders = new HashMap<>();
        targetPlaceholders.put("player", requester.getName());

        target.sendMessage(MiniMessageUtil.parse(
                configManager.message("tpa.received", targetPlaceholders)));

        // Besides the chat line, a TPA notification is stored for the target.
        notificationService.notify(target.getUniqueId(),
                NotificationType.TPA,
                requester.getName() + " sana isinlanmak istiyor.");
        return true;
    }

    public void accept(Player target) {
        // Removing first means a request is consumed only once; if the requester has since gone
        // offline, it is dropped with no message to anyone.
        TpaRequest request = pendingByTarget.remove(target.getUniqueId());
        if (request == null) return;
        Player requester = Bukkit.getPlayer(request.getRequester());
        if (requester == null) return;

        // Teleports to where the target stands at the moment of accepting, not where they stood
        // when the request was made.
        requester.teleportAsync(target.getLocation());
        
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", target.getName());
        
        requester.sendMessage(MiniMessageUtil.parse(
                configManager.message("tpa.accepted", placeholders)));
    }

    public void deny(Player target) {
        // As in accept, the request is cleared even when the requester is offline and cannot be
        // told.
        TpaRequest request = pendingByTarget.remove(target.getUniqueId());
        if (request == null) return;
        Player requester = Bukkit.getPlayer(request.getRequester());
        if (requester == null) return;
        
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("player", target.getName());
        
        requester.sendMessage(MiniMessageUtil.parse(
                configManager.message("tpa.denied", placeholders)));
    }

    /** Returns true if the target has a pending request. */
    public boolean hasPending(UUID target) {
        return pendingByTarget.containsKey(target);
    }

}
