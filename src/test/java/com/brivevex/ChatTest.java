/*
 * Tests chat behaviour: clickable player names with a hover and a run-command click, mutes that
 * cancel chat, mention alerts and the notification they leave, and the two placeholders. Each test
 * first calls start through the @BeforeEach hook.
 */
package com.brivevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 12 (chat: mute, mentions, clickable names) and job 14 (placeholders). */
class ChatTest extends PluginTestBase {

    @BeforeEach
    void startServer() throws Exception {
        start();
    }

    @Test
    void clickableNamesShowPlaytimeOnHoverAndRunTheProfileView() {
        join("Steve");
        Player alex = join("Alex");
        // The double space before the last word must survive, as the endsWith check shows; only
        // the name is wrapped and the rest of the line passes through unchanged.
        chat(alex, "selam Steve  nasilsin");
        String shown = MiniMessage.miniMessage().serialize(lastComponent(alex));
        // The hover shows a playtime of 0s because Steve joined moments before.
        assertTrue(shown.startsWith("Alex: selam <underlined><aqua><click:run_command:'/brivevex view Steve'>"
                + "<hover:show_text:'<green>Steve<br><gray>Oynama suresi: 0s'>Steve"), shown);
        assertTrue(shown.endsWith("  nasilsin"), shown);
    }

    @Test
    void mutedChatIsCancelledForEveryone() {
        Player admin = join("Admin", true);
        Player steve = join("Steve");
        openAdminPanel(admin, "Steve");
        // In this test, clicking slot 16 of the admin panel is what mutes Steve.
        click(admin, 16);
        int adminHad = count(admin);
        chat(steve, "kimse duymasin");
        assertEquals("Susturuldugun icin konusamazsin.", last(steve));
        // The admin's message count does not change, which shows the muted line reached no one
        // else.
        assertEquals(adminHad, count(admin));
    }

    @Test
    void mentionAlertsOthersButNotOneselfNorWhoBlockedTheSender() {
        Player steve = join("Steve");
        Player alex = join("Alex");
        Player bob = join("Bob");
        // Tests a valid mention, a self-mention, an unknown name and a bare @ in one line; only
        // Steve should be alerted.
        chat(alex, "@Steve @Alex @Nobody @ bak");
        assertTrue(said(steve).contains("Alex senden bahsetti."));
        assertFalse(said(alex).contains("senden bahsetti"));

        cmd(steve, "brivevex view Bob");
        // On Bob's profile, slot 15 opens the actions menu and slot 16 blocks him, so Bob's next
        // mention must not alert Steve.
        click(steve, 15);
        click(steve, 16);
        chat(bob, "@Steve hey");
        assertFalse(said(steve).contains("Bob senden bahsetti."));

        cmd(steve, "brivevex");
        click(steve, 15);
        assertEquals(Material.NAME_TAG, stack(steve, 0).getType());
        assertTrue(item(steve, 0).startsWith("MENTION | Alex: @Steve @Alex @Nobody @ bak | "));
        assertNull(stack(steve, 1));
    }

    @Test
    void placeholdersShowPlaytimeAndBalanceFromTheProfile() {
        Player admin = join("Admin", true);
        Player steve = join("Steve");
        String text = "%brivevex_playtime% %brivevex_balance% %brivevex_other%";
        // The unknown parameter stays literal because onRequest returns null for it.
        assertEquals("0 0.00 %brivevex_other%", PlaceholderAPI.setPlaceholders(steve, text));
        openAdminPanel(admin, "Steve");
        // This click adds 100 to Steve's balance, as the 100.00 that follows shows.
        click(admin, 14);
        assertEquals("0 100.00 %brivevex_other%", PlaceholderAPI.setPlaceholders(steve, text));
    }
}
