/*
 * Immutable holder for the plugin and every service created in BriveVex.onEnable, handed to menus,
 * the main command and the chat listener so that any menu can reach any service without its own
 * wiring. All fields are public final and assigned once in the constructor.
 */
package com.brivevex.gui;

import com.brivevex.config.ConfigManager;
import com.brivevex.service.BlockService;
import com.brivevex.service.MessageService;
import com.brivevex.service.ModerationService;
import com.brivevex.service.NotificationService;
import com.brivevex.service.PreferencesService;
import com.brivevex.service.ProfileService;
import com.brivevex.service.TpaService;

import org.bukkit.plugin.java.JavaPlugin;

/** Tum menuler tarafindan paylasilan servis ve yapilandirmalari tasiyan hafif bir bagimlilik konteyneridir. */
public class MenuContext {

    /**
     * Typed as JavaPlugin so menus can schedule tasks or read plugin data without depending on the
     * BriveVex class.
     */
    public final JavaPlugin plugin;
    public final ConfigManager configManager;
    /**
     * The single navigation manager; menus call it for open, back and refresh, so every menu built
     * from this context shares one history per player.
     */
    public final MenuManager menuManager;
    public final ProfileService profileService;
    public final MessageService messageService;
    public final NotificationService notificationService;
    public final TpaService tpaService;
    public final ModerationService moderationService;
    public final BlockService blockService;
    public final PreferencesService preferencesService;

    /**
     * Argument order must match the call in BriveVex exactly, since several parameters are
     * different service types passed side by side.
     */
    public MenuContext(JavaPlugin plugin, ConfigManager configManager, MenuManager menuManager, ProfileService profileService,
                       MessageService messageService, NotificationService notificationService, TpaService tpaService,
                       ModerationService moderationService, BlockService blockService, PreferencesService preferencesService) {
        // Plain field copies; no checks are made, so a null argument stays null until a menu uses
        // it.
        this.plugin = plugin;
        this.configManager = configManager;
        this.menuManager = menuManager;
        this.profileService = profileService;
        this.messageService = messageService;
        this.notificationService = notificationService;
        this.tpaService = tpaService;
        this.moderationService = moderationService;
        this.blockService = blockService;
        this.preferencesService = preferencesService;
    }
}
