// Stand-in for the Paper server: the console main. It loads a plugin jar, enables it, then reads
// console lines until "stop" or the end of input, and disables the plugin.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Main {

    private static final String LINES = "join NAME [op] | quit NAME | cmd NAME COMMAND [ARGS] | chat NAME TEXT"
            + " | click NAME SLOT [left|right|shift_left] | close NAME | look NAME | papi NAME TEXT | wait TICKS | stop";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: java -jar brivevex-stubs-1.0.0-server.jar PLUGIN.jar");
            return;
        }
        StandInServer server = new StandInServer(new File("."), 50);
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()));
        server.getScheduler().runUntilIdle();
        System.out.println("Lines: " + LINES);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank()) {
                continue;
            }
            if (echo) {
                System.out.println("> " + line.trim());
            }
            try {
                run(server, line.trim().split(" "));
            } catch (RuntimeException e) {
                System.out.println("Cannot run that line (" + e + "). Lines: " + LINES);
            }
            // Paper ticks by itself, but here time moves only in runUntilIdle and the wait line,
            // so a timer stands still between console lines.
            server.getScheduler().runUntilIdle();
        }
        server.stop();
    }

    private static void run(StandInServer server, String[] words) {
        String rest = String.join(" ", Arrays.copyOfRange(words, Math.min(2, words.length), words.length));
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "wait" -> {
                for (long i = Long.parseLong(words[1]); i > 0; i--) {
                    server.getScheduler().tick();
                }
            }
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(server.getOfflinePlayerIfCached(words[1]), rest));
            case "quit", "cmd", "chat", "click", "close", "look" -> {
                Player player = server.getPlayerExact(words[1]);
                if (player == null) {
                    System.out.println(words[1] + " is not online");
                    return;
                }
                switch (words[0]) {
                    case "quit" -> server.quit(player);
                    case "cmd" -> server.dispatchCommand(player, rest);
                    case "chat" -> server.chat(player, rest);
                    case "click" -> server.click(player, Integer.parseInt(words[2]),
                            words.length > 3 ? ClickType.valueOf(words[3].toUpperCase(Locale.ROOT)) : ClickType.LEFT);
                    case "close" -> player.closeInventory();
                    default -> look(player);
                }
            }
            default -> System.out.println("Unknown line. Lines: " + LINES);
        }
    }

    /** Prints the title of what the player has open, then each filled slot. */
    private static void look(Player player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        // On Paper the top of a view with nothing open is the player's crafting grid, not their
        // own inventory, so this test depends on StandInPlayer.getOpenInventory.
        if (top == player.getInventory()) {
            System.out.println(player.getName() + " has nothing open");
            return;
        }
        // The cast is needed because StandInInventory keeps the title; in Paper an Inventory has
        // no title, and the InventoryView holds it.
        System.out.println(player.getName() + " sees: " + mini(((StandInInventory) top).getTitle()));
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null) {
                continue;
            }
            StringBuilder line = new StringBuilder("  " + slot + " " + item.getType());
            ItemMeta meta = item.getItemMeta();
            if (meta != null && meta.displayName() != null) {
                line.append(" ").append(mini(meta.displayName()));
            }
            List<Component> lore = meta == null || meta.lore() == null ? List.of() : meta.lore();
            lore.forEach(l -> line.append(" | ").append(mini(l)));
            System.out.println(line);
        }
    }

    private static String mini(Component component) {
        return MiniMessage.miniMessage().serialize(component);
    }
}
