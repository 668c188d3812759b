/*
 * Drives /msg and the teleport request commands on a running server and checks the exact chat line
 * each step sends, including the prefix every message carries. Refusals are tested in the order
 * the commands check them. Console dispatch covers the player-only reply for each command.
 */
package com.brivevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Job 10 (/msg) and job 11 (/tpa, /tpaccept, /tpdeny), with their refusals. */
class CommandTest extends PluginTestBase {

    @Test
    void msgReachesOnlinePlayersAndWaitsForOfflineOnes() throws Exception {
        start();
        Player steve = join("Steve");
        Player alex = join("Alex");
        cmd(steve, "msg Alex selam dostum");
        assertEquals("[BriveVex] Steve -> selam dostum", last(alex));
        assertEquals("[BriveVex] Mesajin Alex adli oyuncuya iletildi.", last(steve));

        // After this quit the same command takes the offline path, and the rejoin below shows the
        // stored message delivered on join.
        server.quit(alex);
        idle();
        cmd(steve, "msg Alex yarin gel");
        assertEquals("[BriveVex] Alex cevrimdisi, mesajin posta kutusuna birakildi.", last(steve));
        alex = join("Alex");
        assertEquals("[BriveVex] Steve -> yarin gel", last(alex));
        cmd(alex, "brivevex");
        click(alex, 15);
        // The offline delivery also leaves a notification, shown first in the notifications menu
        // with a BELL icon.
        assertEquals(Material.BELL, stack(alex, 0).getType());
        assertTrue(item(alex, 0).startsWith("SYSTEM | Steve sana bir mesaj gonderdi: yarin gel"));
    }

    @Test
    void msgRefusesUsageUnknownBlockedAndMuted() throws Exception {
        start();
        Player steve = join("Steve");
        Player alex = join("Alex");
        Player admin = join("Admin", true);
        // There is only one argument, so MsgCommand answers with usage before it looks up the
        // name.
        cmd(steve, "msg Alex");
        assertEquals("[BriveVex] Kullanim: /msg [oyuncu] [mesaj]", last(steve));
        cmd(steve, "msg Nobody selam");
        assertEquals("[BriveVex] Nobody adli oyuncu bulunamadi.", last(steve));

        cmd(alex, "brivevex view Steve");
        // Alex opens Steve's actions menu and blocks him; Steve's message then gets the not-found
        // reply, as if Alex were unknown, and Alex receives nothing.
        click(alex, 15);
        click(alex, 16);
        int alexHad = count(alex);
        cmd(steve, "msg Alex selam");
        assertEquals("[BriveVex] Alex adli oyuncu bulunamadi.", last(steve));
        assertEquals(alexHad, count(alex));

        openAdminPanel(admin, "Steve");
        // Admin mutes Steve. MsgCommand checks the mute before anything else, so even a valid
        // receiver gets the muted reply.
        click(admin, 16);
        cmd(steve, "msg Admin selam");
        assertEquals("[BriveVex] Susturuldugun icin mesaj gonderemezsin.", last(steve));

        // Includes the menu and teleport commands. TpaAcceptCommand checks for a player before it
        // checks for a pending request, so the console gets the same reply here too.
        for (String line : new String[] {"brivevex", "msg Steve selam", "tpa Steve", "tpaccept"}) {
            server.dispatchCommand(server.getConsoleSender(), line);
            List<Component> got = server.getConsoleMessages();
            assertEquals("[BriveVex] Bu komutu yalnizca oyuncular kullanabilir.", plain(got.get(got.size() - 1)), line);
        }
    }

    @Test
    void tpaAcceptTeleportsRequesterAndRefusesASecondRequest() throws Exception {
        start();
        Player steve = join("Steve");
        Player alex = join("Alex");
        Player bob = join("Bob");
        cmd(steve, "tpa Alex");
        assertEquals("[BriveVex] Alex adli oyuncuya isinlanma istegi gonderildi.", last(steve));
        assertEquals("[BriveVex] Steve sana isinlanmak istiyor. /tpaccept veya /tpdeny", last(alex));
        // Alex already holds Steve's request, so Bob's is refused; the next steps cover the self
        // target, the missing name and the unknown name.
        cmd(bob, "tpa Alex");
        assertEquals("[BriveVex] Bu oyuncunun zaten bekleyen bir istegi var.", last(bob));
        cmd(bob, "tpa Bob");
        assertEquals("[BriveVex] Kendine isinlanma istegi gonderemezsin.", last(bob));
        cmd(bob, "tpa");
        assertEquals("[BriveVex] Kullanim: /tpa [oyuncu]", last(bob));
        cmd(bob, "tpa Nobody");
        assertEquals("[BriveVex] Nobody adli oyuncu bulunamadi.", last(bob));

        assertNotEquals(alex.getLocation().getX(), steve.getLocation().getX());
        cmd(alex, "tpaccept");
        // The requester, Steve, is the one moved to Alex, not the other way round.
        assertEquals(alex.getLocation(), steve.getLocation());
        assertEquals("[BriveVex] Alex istegini kabul etti, isinlaniyorsun.", last(steve));
        // The accepted request is gone, so a second accept finds nothing pending.
        cmd(alex, "tpaccept");
        assertEquals("[BriveVex] Bekleyen bir isinlanma istegin yok.", last(alex));
        cmd(alex, "brivevex");
        click(alex, 15);
        assertEquals(Material.ENDER_PEARL, stack(alex, 0).getType());
    }

    @Test
    void tpaDenyAndExpiry() throws Exception {
        Path data = root.resolve("plugins/BriveVex");
        Files.createDirectories(data);
        // Written before start, so ConfigManager finds the file and keeps it instead of copying
        // the default over it.
        Files.writeString(data.resolve("config.yml"), "tpa:\n  timeout-seconds: 1\n");
        start();
        Player steve = join("Steve");
        Player alex = join("Alex");
        cmd(alex, "tpdeny");
        assertEquals("[BriveVex] Bekleyen bir isinlanma istegin yok.", last(alex));
        cmd(steve, "tpa Alex");
        cmd(alex, "tpdeny");
        assertEquals("[BriveVex] Alex istegini reddetti.", last(steve));
        assertNotEquals(alex.getLocation(), steve.getLocation());

        cmd(steve, "tpa Alex");
        long asked = System.currentTimeMillis();
        // TpaRequest.isExpired compares against System.currentTimeMillis, not ticks, so this loop
        // waits for real time while ticking. After 1100 ms the request is past the 1000 ms that a
        // 1-second timeout allows.
        while (System.currentTimeMillis() - asked < 1100) {
            ticks(20);
        }
        // More ticks after the wait give the server another pass, in which the request is already
        // expired.
        ticks(20);
        assertEquals("[BriveVex] Isinlanma isteginin suresi doldu.", last(steve));
        cmd(alex, "tpaccept");
        assertEquals("[BriveVex] Bekleyen bir isinlanma istegin yok.", last(alex));
    }
}
