/*
 * Drives every menu through commands, chat and slot clicks, and checks titles, item names, icons
 * and chat replies. It covers the main menu and its back buttons, profiles and the actions menu,
 * paging of online players, the admin panel on online and offline targets, the mailbox,
 * notifications and the clickable-name setting. Items are read by slot number, so a change to a
 * menu's layout breaks the test that uses those slots.
 */
package com.brivevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 9: the menus, driven by commands and clicks. */
class MenuTest extends PluginTestBase {

    @BeforeEach
    void startServer() throws Exception {
        start();
    }

    @Test
    void mainMenuShowsUnreadCountOpensEachMenuAndCloses() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        // The mention gives Steve one unread notification, which slot 15 of the main menu reports.
        chat(alex, "@Steve bak");
        cmd(steve, "brivevex");
        assertTrue(item(steve, 15).endsWith("Okunmamis: 1"), item(steve, 15));
        // Each row holds the slot that opens a menu, the title that menu must show, and the slot
        // of its back button.
        String[][] entries = {{"10", "Profil: Steve", "22"}, {"11", "Aktif Oyuncular", "49"},
            {"13", "Posta Kutusu", "49"}, {"15", "Bildirimler", "49"}, {"16", "Ayarlar", "22"}};
        for (String[] entry : entries) {
            click(steve, Integer.parseInt(entry[0]));
            assertEquals(entry[1], title(steve));
            click(steve, Integer.parseInt(entry[2]));
            assertEquals("BriveVex Menu", title(steve));
        }
        click(steve, 22);
        assertNull(title(steve));
    }

    @Test
    void profileShowsPlaytimeBalanceAndQuickActionsOnlyForOthers() {
        Player steve = join("Steve");
        join("Alex");
        cmd(steve, "brivevex view Nobody");
        assertEquals("[BriveVex] Nobody adli oyuncu bulunamadi.", last(steve));
        cmd(steve, "brivevex view Steve");
        assertEquals("Steve | Oynama suresi: 0s 0d | Bakiye: 0.00", item(steve, 13));
        // A player's own profile has no quick-action item in slot 15, and clicking the empty slot
        // leaves the profile open.
        assertNull(item(steve, 15));
        click(steve, 15);
        assertEquals("Profil: Steve", title(steve));

        cmd(steve, "brivevex view Alex");
        click(steve, 15);
        assertEquals("Alex", title(steve));
        // Slot 26 of the actions menu leads to the target's profile.
        click(steve, 26);
        assertEquals("Profil: Alex", title(steve));
        // The profile of Steve was left by opening Alex's, so back returns to it.
        click(steve, 22);
        assertEquals("Profil: Steve", title(steve));
    }

    @Test
    void activePlayersArePagedAndBackSkipsPageTurns() {
        Player steve = join("Steve");
        // Steve plus 46 others make 47 players. Page one holds 45 of them in slots 0 to 44 and
        // leaves slot 45 empty; page two holds the remaining two.
        for (int i = 1; i <= 46; i++) {
            join("Oyuncu" + i);
        }
        cmd(steve, "brivevex");
        click(steve, 11);
        assertEquals("Steve | Dunya: world | Ping: 0ms |  | Tikla -> hizli islemler", item(steve, 0));
        assertNull(item(steve, 45));
        // Slot 53 turns to the next page; on the last page it holds no item.
        click(steve, 53);
        assertEquals("Oyuncu46 | Dunya: world | Ping: 0ms |  | Tikla -> hizli islemler", item(steve, 1));
        assertNull(item(steve, 2));
        assertNull(item(steve, 53));
        click(steve, 1);
        assertEquals("Oyuncu46", title(steve));
        click(steve, 26);
        // Slot 45 turns back to page one, where slot 1 is Oyuncu1. Back at slot 49 then goes
        // straight to the main menu, skipping the page turns.
        click(steve, 45);
        assertEquals("Oyuncu1", plain(stack(steve, 1).getItemMeta().displayName()));
        click(steve, 49);
        assertEquals("BriveVex Menu", title(steve));
    }

    @Test
    void playerActionsMessageTpaBlockDuelAndNoAdminPanelWithoutPermission() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        cmd(steve, "brivevex view Alex");
        click(steve, 15);
        // Without the admin permission, slot 23 is empty and clicking it leaves the menu open.
        assertNull(item(steve, 23));
        click(steve, 23);
        assertEquals("Alex", title(steve));
        click(steve, 21);
        assertEquals("Duello sistemi bu sunucuda aktif degil.", last(steve));
        click(steve, 16);
        assertEquals("Alex engellendi.", last(steve));
        // The block item turns into RED_DYE while Alex is blocked; the second click unblocks him.
        assertEquals(Material.RED_DYE, stack(steve, 16).getType());
        click(steve, 16);
        assertEquals("Alex engeli kaldirildi.", last(steve));
        click(steve, 12);
        // Slot 12 sends a teleport request and closes the menu.
        assertNull(title(steve));
        assertTrue(last(alex).contains("Steve sana isinlanmak istiyor."));

        cmd(steve, "brivevex view Alex");
        click(steve, 15);
        click(steve, 10);
        assertNull(title(steve));
        // Slot 10 closes the menu and sends a line whose click suggests the /msg command with the
        // name already filled in.
        assertEquals(ClickEvent.suggestCommand("/msg Alex "), lastComponent(steve).clickEvent());
    }

    @Test
    void adminPanelActionsOnOnlineAndOfflineTargets() {
        Player admin = join("Admin", true);
        Player alex = join("Alex");
        openAdminPanel(admin, "Alex");
        assertEquals("Admin Paneli: Alex", title(admin));
        for (int slot : new int[] {10, 12, 14, 16, 29, 33, 40}) {
            assertTrue(item(admin, slot) != null, "slot " + slot);
        }
        click(admin, 14);
        click(admin, 14);
        click(admin, 14, ClickType.RIGHT);
        // Two left clicks add 100 each and a right click takes 100 away: 100 + 100 - 100 leaves
        // 100.0.
        assertEquals("Bakiye -100 guncellendi. Yeni bakiye: 100.0", last(admin));
        click(admin, 16);
        chat(alex, "selam");
        assertEquals("Susturuldugun icin konusamazsin.", last(alex));
        click(admin, 10);
        // Slot 10 prints an info block that ends with the balance and the mute state; the mute set
        // through slot 16 shows as true.
        assertTrue(said(admin).endsWith("Bakiye: 100.0\nSusturuldu mu: true"));
        click(admin, 33);
        assertEquals("Konum: world x:10 y:64 z:0", last(admin));
        click(admin, 12);
        // Slot 12 opens the target's own inventory for the admin.
        assertEquals(alex.getInventory(), admin.getOpenInventory().getTopInventory());

        openAdminPanel(admin, "Alex");
        // Slot 29 removes Alex from the server, and the null join shows he cannot come back. The
        // panel still opens for him while offline, and there the location and inventory slots give
        // offline replies.
        click(admin, 29);
        assertFalse(alex.isOnline());
        assertNull(server.join("Alex", false));
        openAdminPanel(admin, "Alex");
        click(admin, 33);
        assertEquals("Oyuncu su an cevrimdisi.", last(admin));
        click(admin, 12);
        assertEquals("Oyuncu su an cevrimdisi, envanteri goruntulenemiyor.", last(admin));
    }

    @Test
    void mailboxListsNewestFirstAtMost45AndMarksReadOnClick() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        // 46 messages are more than the 45 slots the mailbox shows; with the newest first, message
        // 1 is the one left out.
        for (int i = 1; i <= 46; i++) {
            cmd(alex, "msg Steve mesaj " + i);
            ticks(2);
        }
        cmd(steve, "brivevex");
        click(steve, 13);
        assertTrue(item(steve, 0).contains("mesaj 46 |  | Okunmadi (tikla)"), item(steve, 0));
        assertTrue(item(steve, 44).contains("mesaj 2 |"), item(steve, 44));
        assertNull(item(steve, 45));
        assertEquals(Material.ENCHANTED_BOOK, stack(steve, 0).getType());
        // Clicking an unread message marks it read and swaps its ENCHANTED_BOOK for a BOOK.
        click(steve, 0);
        assertEquals(Material.BOOK, stack(steve, 0).getType());
        assertTrue(item(steve, 0).endsWith("Okundu"));
    }

    @Test
    void notificationsNewestFirstWithIconsMarkOneAndMarkAll() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        // The mention is sent first and the teleport request after, so newest first puts TPA in
        // slot 0 and the mention in slot 1.
        chat(alex, "@Steve selam");
        ticks(5);
        cmd(alex, "tpa Steve");
        cmd(steve, "brivevex");
        click(steve, 15);
        assertEquals(Material.ENDER_PEARL, stack(steve, 0).getType());
        assertEquals(Material.NAME_TAG, stack(steve, 1).getType());
        // Clicking slot 0 marks only that one read. Reopening through 49 and 15 shows its name in
        // gray while the unread mention stays gold, and slot 45 then marks everything read.
        click(steve, 0);
        click(steve, 49);
        click(steve, 15);
        assertEquals("<gray>TPA", mini(steve, 0));
        assertEquals("<gold>MENTION", mini(steve, 1));
        click(steve, 45);
        assertEquals("<gray>MENTION", mini(steve, 1));
    }

    @Test
    void settingsToggleClickableNamesForOneself() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        cmd(steve, "brivevex");
        click(steve, 16);
        // Turns off clickable names for what Steve receives: Steve's copy of Alex's line is plain,
        // while Alex still sees Steve's name as clickable.
        click(steve, 11);
        assertEquals(Material.GRAY_DYE, stack(steve, 11).getType());
        assertTrue(item(steve, 11).contains("Su an: Kapali"));
        chat(alex, "Steve naber");
        assertEquals("Alex: Steve naber", MiniMessage.miniMessage().serialize(lastComponent(steve)));
        assertTrue(MiniMessage.miniMessage().serialize(lastComponent(alex)).contains("<click:run_command:'/brivevex view Steve'>"));
        click(steve, 11);
        assertEquals(Material.LIME_DYE, stack(steve, 11).getType());
    }

    /**
     * Serializes the display name back to MiniMessage so a test can compare its colour tag.
     */
    private static String mini(Player player, int slot) {
        return MiniMessage.miniMessage().serialize(stack(player, slot).getItemMeta().displayName());
    }
}
