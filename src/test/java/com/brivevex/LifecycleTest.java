package com.brivevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Job 1 (start and stop) and job 13 (profiles across joins, quits and restarts). */
class LifecycleTest extends PluginTestBase {

    @Test
    void enableWritesItsFilesAndRegistersCommandsListenersAndPlaceholders() throws Exception {
        start();
        Path data = plugin.getDataFolder().toPath();
        for (String file : new String[] {"config.yml", "messages.yml", "menus.yml", "brivevex.db"}) {
            assertTrue(Files.exists(data.resolve(file)), file);
        }
        for (String command : new String[] {"brivevex", "msg", "tpa", "tpaccept", "tpdeny"}) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
        Player steve = join("Steve");
        cmd(steve, "brivevex");
        assertEquals("BriveVex Menu", title(steve));
        click(steve, 22);
        assertNull(title(steve));
        assertEquals("0.00", PlaceholderAPI.setPlaceholders(steve, "%brivevex_balance%"));
        server.stop();
        assertFalse(plugin.isEnabled());
    }

    @Test
    void schemaFailureDisablesThePlugin() throws Exception {
        Path data = root.resolve("plugins/BriveVex");
        Files.createDirectories(data);
        Files.writeString(data.resolve("brivevex.db"), "bu bir veritabani degil ".repeat(100));
        start();
        assertFalse(plugin.isEnabled());
        assertNull(plugin.getCommand("brivevex").getExecutor());
        Player steve = join("Steve");
        cmd(steve, "brivevex");
        assertNull(title(steve));
    }

    @Test
    void playtimeAndBalanceSurviveQuitAndRestart() throws Exception {
        start();
        Player steve = join("Steve");
        Player admin = join("Admin", true);
        ticks(1200);
        openAdminPanel(admin, "Steve");
        click(admin, 14);
        cmd(steve, "brivevex view Steve");
        assertEquals("Steve | Oynama suresi: 0s 1d | Bakiye: 100.00", item(steve, 13));

        // Steve's row is saved on quit; the default that viewing him offline caches is not saved
        // over it at stop.
        server.quit(steve);
        idle();
        cmd(admin, "brivevex view Steve");
        server.stop();

        start();
        steve = join("Steve");
        cmd(steve, "brivevex view Steve");
        assertEquals("Steve | Oynama suresi: 0s 1d | Bakiye: 100.00", item(steve, 13));
    }

    @Test
    void stopSavesOnlineProfilesAndEnableLoadsPlayersAlreadyOnline() throws Exception {
        start();
        join("Steve");
        Player admin = join("Admin", true);
        openAdminPanel(admin, "Steve");
        click(admin, 14);
        server.stop();

        server = new StandInServer(root.toFile(), 1);
        Player steve = server.join("Steve", false);
        plugin = server.loadPlugin(getClass().getClassLoader());
        idle();
        assertEquals("100.00", PlaceholderAPI.setPlaceholders(steve, "%brivevex_balance%"));
    }
}
