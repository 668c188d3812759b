/*
 * Tests plugin start and stop, the files and registrations that enable creates, an unreadable
 * database, and how player profiles are loaded, saved and merged across quits, rejoins and
 * restarts. It also covers profile loads that are held back or that fail. Several tests hold the
 * scheduler's async worker with a latch to control when a profile load finishes relative to joins,
 * quits and balance changes.
 */
package com.brivevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.CountDownLatch;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Job 1 (start and stop) and job 13 (profiles across joins, quits and restarts). */
class LifecycleTest extends PluginTestBase {

    @Test
    void enableWritesItsFilesAndRegistersCommandsListenersAndPlaceholders() throws Exception {
        start();
        Path data = plugin.getDataFolder().toPath();
        // brivevex.db must exist beside the three YAML files that ConfigManager copies.
        for (String file : new String[] {"config.yml", "messages.yml", "menus.yml", "brivevex.db"}) {
            assertTrue(Files.exists(data.resolve(file)), file);
        }
        for (String command : new String[] {"brivevex", "msg", "tpa", "tpaccept", "tpdeny"}) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
        Player steve = join("Steve");
        cmd(steve, "brivevex");
        assertEquals("BriveVex Menu", title(steve));
        // Slot 22 of the main menu closes it, so no title remains.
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
        // Plain text is written where the database should be; the plugin must end up disabled with
        // no command executor set.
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
        // 1200 ticks, one minute at 20 ticks per second, is what moves the playtime shown below
        // from the 0d of a fresh join to 1d.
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

        // Steve joins before the plugin loads, so enable itself must load the profiles of players
        // already online for the balance to read 100.00.
        server = new StandInServer(root.toFile(), 1);
        Player steve = server.join("Steve", false);
        plugin = server.loadPlugin(getClass().getClassLoader());
        idle();
        assertEquals("100.00", PlaceholderAPI.setPlaceholders(steve, "%brivevex_balance%"));
    }

    @Test
    void aProfileStillLoadingOrFailingToLoadIsNotSavedOverTheStoredOne() throws Exception {
        start();
        Player steve = join("Steve");
        Player admin = join("Admin", true);
        openAdminPanel(admin, "Steve");
        click(admin, 14);
        server.quit(steve);
        idle();

        // Money given while the join load waits is added to the loaded balance.
        CountDownLatch release = holdAsyncWorker();
        // This join's load is queued behind the held task, so the click below adds 100 while the
        // profile is still loading.
        steve = server.join("Steve", false);
        server.click(admin, 14, ClickType.LEFT);
        release.countDown();
        // The stored 100 plus the 100 given during the load gives 200.00.
        idle();
        assertEquals("200.00", PlaceholderAPI.setPlaceholders(steve, "%brivevex_balance%"));

        // A quit before the load ends saves no default over the stored row.
        server.quit(steve);
        idle();
        release = holdAsyncWorker();
        steve = server.join("Steve", false);
        // While the load waits, the balance reads the default 0.00, which the quit below must not
        // save.
        assertEquals("0.00", PlaceholderAPI.setPlaceholders(steve, "%brivevex_balance%"));
        server.quit(steve);
        release.countDown();
        idle();
        server.stop();
        // After a restart the stored row still holds 200.00.
        start();
        steve = join("Steve");
        assertEquals("200.00", PlaceholderAPI.setPlaceholders(steve, "%brivevex_balance%"));

        // A load that fails (the database is locked) is not taken for a new player.
        server.quit(steve);
        idle();
        try (Connection lock = DriverManager.getConnection("jdbc:sqlite:" + plugin.getDataFolder() + "/brivevex.db")) {
            // An exclusive SQLite transaction locks the database so that Steve's join load fails;
            // closing the connection at the end of the try block releases the lock.
            lock.createStatement().execute("BEGIN EXCLUSIVE");
            steve = join("Steve");
        }
        server.quit(steve);
        idle();
        // The quit after the failed load wrote nothing, so the stored 200.00 is read again here.
        steve = join("Steve");
        assertEquals("200.00", PlaceholderAPI.setPlaceholders(steve, "%brivevex_balance%"));
    }

    /** Keeps the async worker busy until the latch is released, so queued loads wait. */
    private CountDownLatch holdAsyncWorker() {
        CountDownLatch release = new CountDownLatch(1);
        server.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                // Restores the interrupt status if the wait is cut short.
                Thread.currentThread().interrupt();
            }
        });
        return release;
    }
}
