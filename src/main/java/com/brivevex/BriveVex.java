/*
 * Bukkit plugin entry point that wires the whole plugin together: on enable it loads
 * configuration, opens the SQLite database and builds its schema, then builds repositories on that
 * database, services on the repositories, and one shared MenuContext from the services. Commands
 * and listeners are registered from those objects, the teleport-request expiry task and a playtime
 * timer are started, profiles of players already online are loaded, and a PlaceholderAPI expansion
 * is registered if that plugin is enabled. The database and profileService fields are shared by
 * onEnable, onDisable and the timer. On disable, online profiles are saved before the database is
 * closed.
 */
package com.brivevex;

import com.brivevex.command.MsgCommand;
import com.brivevex.command.BriveVexCommand;
import com.brivevex.command.TpaAcceptCommand;
import com.brivevex.command.TpaCommand;
import com.brivevex.command.TpaDenyCommand;
import com.brivevex.config.ConfigManager;
import com.brivevex.gui.MenuContext;
import com.brivevex.gui.MenuManager;
import com.brivevex.integration.BriveVexExpansion;
import com.brivevex.listener.ChatListener;
import com.brivevex.listener.InventoryListener;
import com.brivevex.listener.PlayerConnectionListener;
import com.brivevex.repository.MessageRepository;
import com.brivevex.repository.NotificationRepository;
import com.brivevex.repository.PlayerRepository;
import com.brivevex.repository.sqlite.SqliteMessageRepository;
import com.brivevex.repository.sqlite.SqliteNotificationRepository;
import com.brivevex.repository.sqlite.SqlitePlayerRepository;
import com.brivevex.service.BlockService;
import com.brivevex.service.MessageService;
import com.brivevex.service.ModerationService;
import com.brivevex.service.NotificationService;
import com.brivevex.service.PreferencesService;
import com.brivevex.service.ProfileService;
import com.brivevex.service.TpaService;
import com.brivevex.storage.Database;
import com.brivevex.storage.SqliteDatabase;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BriveVex extends JavaPlugin {

    /**
     * Kept as a field so onDisable can close it; it is set before the schema step, so it is
     * non-null even when enabling fails there.
     */
    private Database database;
    /**
     * Read by onDisable, registerListeners and the playtime timer; it stays null if the schema
     * step fails, which is why onDisable checks it.
     */
    private ProfileService profileService;

    @Override
    public void onEnable() {
        // Yapilandirmayi yukle.
        ConfigManager configManager = new ConfigManager(this);
        configManager.load();

        // Veritabanini ac ve semasini kur; basarisiz olursa plugini guvenli sekilde devre disi birak.
        database = new SqliteDatabase(getDataFolder());
        try {
            // Must succeed before any repository is created, because every repository below is
            // built on this same database instance.
            database.initSchema();
        } catch (SQLException e) {
            getLogger().severe("Veritabani semasi olusturulamadi, plugin devre disi birakiliyor: " + e.getMessage());
            // disablePlugin runs onDisable, where profileService is still null, so only the
            // database is closed; the return keeps commands and listeners from being registered
            // for a disabled plugin.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Depolar, servisler ve GUI bagimliliklarini kur.
        PlayerRepository playerRepository = new SqlitePlayerRepository(database, getLogger());
        MessageRepository messageRepository = new SqliteMessageRepository(database, getLogger());
        NotificationRepository notificationRepository = new SqliteNotificationRepository(database, getLogger());

        // Assigned to the field rather than a local, because registerListeners and
        // startPlaytimeTicker read the field.
        profileService = new ProfileService(this, playerRepository);
        NotificationService notificationService = new NotificationService(this, notificationRepository);
        BlockService blockService = new BlockService();
        ModerationService moderationService = new ModerationService();
        PreferencesService preferencesService = new PreferencesService();
        // Needs the notification and block services, so those must be constructed first.
        MessageService messageService = new MessageService(this, messageRepository, configManager, notificationService, blockService);
        TpaService tpaService = new TpaService(this, configManager, notificationService);

        MenuManager menuManager = new MenuManager();
        // One instance serves the main command and the chat listener, so every menu opened through
        // them shares the same MenuManager and services.
        MenuContext ctx = new MenuContext(this, configManager, menuManager, profileService, messageService,
                notificationService, tpaService, moderationService, blockService, preferencesService);

        // Komut ve dinleyicileri kaydet.
        registerCommands(ctx, messageService, moderationService, configManager, tpaService);
        // Commands are registered before listeners; both must happen after all services exist.
        registerListeners(ctx, menuManager, messageService);

        // Zamanlanmis gorevleri baslat ve zaten cevrimici oyuncularin profillerini yukle.
        tpaService.startExpiryTask();
        // Started after listeners so the timer's profileService is already set.
        startPlaytimeTicker();

        // Players online when the plugin enables, for example after a reload, get no join event,
        // so their profiles are loaded here by hand.
        for (Player player : Bukkit.getOnlinePlayers()) {
            profileService.loadOnJoin(player.getUniqueId());
        }

        // Opsiyonel PlaceholderAPI entegrasyonu — yalnizca eklenti varsa kaydolur.
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new BriveVexExpansion(profileService).register();
            getLogger().info("PlaceholderAPI bulundu, %brivevex_*% placeholder'lari kaydedildi.");
        }

        getLogger().info("BriveVex etkinlestirildi.");
    }

    @Override
    public void onDisable() {
        // Kapanista degisiklikleri kaybetmemek icin tum cevrimici profilleri kaydet.
        if (profileService != null) {
            profileService.saveAllOnline();
        }
        // Closed after the save, because the profile repository writes through this database.
        if (database != null) {
            database.close();
        }
        getLogger().info("BriveVex devre disi birakildi.");
    }

    private void registerCommands(MenuContext ctx, MessageService messageService, ModerationService moderationService,
                                  ConfigManager configManager, TpaService tpaService) {
        // Each of these command names must be declared in the plugin descriptor; getCommand
        // returns null for an undeclared name and setExecutor would then throw.
        getCommand("brivevex").setExecutor(new BriveVexCommand(ctx));
        getCommand("msg").setExecutor(new MsgCommand(messageService, moderationService, configManager));
        getCommand("tpa").setExecutor(new TpaCommand(tpaService, configManager));
        getCommand("tpaccept").setExecutor(new TpaAcceptCommand(tpaService, configManager));
        getCommand("tpdeny").setExecutor(new TpaDenyCommand(tpaService, configManager));
    }

    /**
     * The connection listener gets the profileService field directly and the same menuManager held
     * by ctx, so menu state can be cleared for a player.
     */
    private void registerListeners(MenuContext ctx, MenuManager menuManager, MessageService messageService) {
        getServer().getPluginManager().registerEvents(new ChatListener(ctx), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(menuManager), this);
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(profileService, messageService, menuManager), this);
    }

    /** Dakikada bir her cevrimici oyuncunun oynama suresini 60 saniye arttirir. */
    private void startPlaytimeTicker() {
        // 20 ticks per second times 60 gives 1200 ticks, about one minute; the first run waits one
        // full period, and each run credits a flat 60 seconds, so a player who joined 10 seconds
        // before a run still gets 60.
        long periodTicks = 20L * 60L;
        // runTaskTimer runs the loop on the main server thread, so reading the online players here
        // is safe.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                profileService.incrementPlaytime(player.getUniqueId(), 60L);
            }
        }, periodTicks, periodTicks);
    }
}
