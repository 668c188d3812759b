package com.brivevex;

import java.nio.file.Path;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Runs the plugin in the stand-in server as the console main does, with a fresh server folder,
 * and drives it line by line: after each action the server runs until nothing waits but timers.
 */
abstract class PluginTestBase {

    @TempDir
    Path root;
    StandInServer server;
    JavaPlugin plugin;

    /** Starts a server in the same folder, so a second start sees the first one's data. */
    void start() throws Exception {
        server = new StandInServer(root.toFile(), 1);
        plugin = server.loadPlugin(getClass().getClassLoader());
        // Lets the plugin's enable-time tasks finish before the test acts.
        idle();
    }

    @AfterEach
    void stop() {
        // Every test must call start first, because server stays null until then.
        server.stop();
    }

    void idle() {
        server.getScheduler().runUntilIdle();
    }

    /**
     * Timers move only here, since idle stops once nothing but timers waits.
     */
    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.getScheduler().tick();
        }
    }

    Player join(String name) {
        return join(name, false);
    }

    Player join(String name, boolean op) {
        Player player = server.join(name, op);
        idle();
        return player;
    }

    void cmd(Player player, String line) {
        server.dispatchCommand(player, line);
        idle();
    }

    void chat(Player player, String text) {
        server.chat(player, text);
        idle();
    }

    void click(Player player, int slot) {
        click(player, slot, ClickType.LEFT);
    }

    void click(Player player, int slot, ClickType type) {
        server.click(player, slot, type);
        idle();
    }

    /** Opens the admin panel on target through its profile and the player actions, as an op does. */
    void openAdminPanel(Player admin, String target) {
        // The clicked slots follow the layouts of the profile and player-action menus, so moving
        // an entry there means changing the slot here.
        cmd(admin, "brivevex view " + target);
        click(admin, 15);
        click(admin, 23);
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    static int count(Player player) {
        return ((StandInPlayer) player).getMessages().size();
    }

    /** Everything the player received, one message a line. */
    static String said(Player player) {
        return ((StandInPlayer) player).getMessages().stream().map(PluginTestBase::plain).collect(Collectors.joining("\n"));
    }

    static String last(Player player) {
        return plain(lastComponent(player));
    }

    static Component lastComponent(Player player) {
        var messages = ((StandInPlayer) player).getMessages();
        // Throws when the player has received no message yet.
        return messages.get(messages.size() - 1);
    }

    /** The title of what the player has open, or null when nothing is open. */
    static String title(Player player) {
        var top = player.getOpenInventory().getTopInventory();
        // This is an identity check: with nothing open, the view's top is the player's own
        // inventory.
        return top == player.getInventory() ? null : plain(((StandInInventory) top).getTitle());
    }

    static ItemStack stack(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    /** Name and lore of a slot as plain text joined by " | ", or null for an empty slot. */
    static String item(Player player, int slot) {
        ItemStack stack = stack(player, slot);
        if (stack == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(plain(stack.getItemMeta().displayName()));
        if (stack.getItemMeta().lore() != null) {
            stack.getItemMeta().lore().forEach(line -> text.append(" | ").append(plain(line)));
        }
        return text.toString();
    }
}
