/*
 * Ties player sessions to storage. On join, the player's profile is loaded first and queued
 * messages are delivered after it. On quit, the profile is saved and unloaded, and then any menu
 * state kept for that player is cleared.
 */
package com.brivevex.listener;

import com.brivevex.gui.MenuManager;
import com.brivevex.service.MessageService;
import com.brivevex.service.ProfileService;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerConnectionListener implements Listener {

    private final ProfileService profileService;
    private final MessageService messageService;
    private final MenuManager menuManager;

    public PlayerConnectionListener(ProfileService profileService, MessageService messageService, MenuManager menuManager) {
        this.profileService = profileService;
        this.messageService = messageService;
        this.menuManager = menuManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        profileService.loadOnJoin(event.getPlayer().getUniqueId());
        messageService.flushUndelivered(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        profileService.saveAndUnload(event.getPlayer().getUniqueId());
        menuManager.clear(event.getPlayer().getUniqueId());
    }
}
