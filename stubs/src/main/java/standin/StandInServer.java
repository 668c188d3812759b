// Stand-in for the Paper server: the one in-memory server that runs a plugin for the console
// main and the tests. It keeps the names of the players who have joined in known-players.txt.
package standin;

import io.papermc.paper.chat.ChatRenderer;
import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private static final ChatRenderer DEFAULT_RENDERER = (source, name, message, viewer) ->
            Component.text("<").append(name).append(Component.text("> ")).append(message);

    private final File root;
    private final File knownPlayers;
    private final StandInScheduler scheduler;
    private final StandInPluginManager pluginManager;
    private final StandInBanList banList = new StandInBanList();
    private final World world = () -> "world";
    private final List<StandInPlayer> online = new CopyOnWriteArrayList<>();
    private final Map<UUID, String> known = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final List<Component> consoleMessages = new CopyOnWriteArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(Component message) {
            consoleMessages.add(message);
            print("CONSOLE", message);
        }
    };
    private int joins;

    /** Plugins keep their data in ROOT/plugins/NAME; a tick lasts tickMillis. Reads the known players. */
    public StandInServer(File root, long tickMillis) {
        this.root = root;
        this.knownPlayers = new File(root, "known-players.txt");
        this.scheduler = new StandInScheduler(tickMillis);
        this.pluginManager = new StandInPluginManager(scheduler);
        if (knownPlayers.exists()) {
            try {
                Files.readAllLines(knownPlayers.toPath(), StandardCharsets.UTF_8).stream().filter(name -> !name.isBlank())
                        .forEach(name -> known.put(uuidOf(name), name));
            } catch (IOException e) {
                System.out.println("Cannot read " + knownPlayers + ": " + e.getMessage());
            }
        }
        Bukkit.setServer(this);
    }

    /** Made from the name, as in offline mode. */
    private static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Prints what someone receives as "[WHO] MiniMessage text". */
    public static void print(String who, Component message) {
        System.out.println("[" + who + "] " + MiniMessage.miniMessage().serialize(message));
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Everything the console has received, oldest first. */
    public List<Component> getConsoleMessages() {
        return consoleMessages;
    }

    @Override
    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(online);
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return online.stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Looks its player up on every call, so it follows joins and quits. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return known.get(uuid);
            }

            @Override
            public UUID getUniqueId() {
                return uuid;
            }

            @Override
            public boolean isOnline() {
                return getPlayer() != null;
            }

            @Override
            public Player getPlayer() {
                return StandInServer.this.getPlayer(uuid);
            }
        };
    }

    @Override
    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        return known.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(name)).findFirst()
                .map(e -> getOfflinePlayer(e.getKey())).orElse(null);
    }

    /** Takes a multiple of 9 up to 54. */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Inventory size must be a multiple of 9 up to 54, not " + size);
        }
        return new StandInInventory(owner, size, title);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <B extends BanList<?>> B getBanList(BanList.Type type) {
        // Every ban type gets this one name list; Paper keeps separate lists, such as one for IP
        // addresses.
        return (B) banList;
    }

    /** Reads plugin.yml through the loader, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        for (Object command : ((Map<Object, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
            own.put(String.valueOf(command).toLowerCase(Locale.ROOT), new PluginCommand(String.valueOf(command), plugin));
        }
        // Commands are stored only under their bare names, so a later plugin's command of the same
        // name replaces an earlier one; Paper also registers each under the plugin's name as a
        // prefix and reads aliases.
        commands.putAll(own);
        // Only onEnable follows; Paper calls onLoad first and orders plugins by the dependencies
        // in plugin.yml.
        plugin.init(this, name, new File(root, "plugins/" + name), own);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Disables every plugin and stops the worker thread. */
    public void stop() {
        pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
        scheduler.shutdown();
    }

    /** Null when the name is banned. A name that joins for the first time is added to the known players. */
    public Player join(String name, boolean op) {
        if (banList.isBanned(name)) {
            System.out.println(name + " is banned from this server");
            return null;
        }
        UUID uuid = uuidOf(name);
        if (known.put(uuid, name) == null) {
            try {
                Files.writeString(knownPlayers.toPath(), name + System.lineSeparator(), StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.out.println("Cannot write " + knownPlayers + ": " + e.getMessage());
            }
        }
        StandInPlayer player = new StandInPlayer(this, name, uuid, op, new Location(world, 10 * joins++, 64, 0));
        online.add(player);
        // No login events come before this one, and the join message that Paper broadcasts after
        // it is not sent.
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player);
    }

    public void kick(Player player, Component reason) {
        // No PlayerKickEvent is fired, so unlike on Paper a handler cannot cancel the kick.
        print(player.getName() + " kicked", reason);
        quit(player);
    }

    /** Runs "/LINE" for the sender through the executor that its plugin set. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || command.getExecutor() == null || !command.getPlugin().isEnabled()) {
            sender.sendMessage(Component.text("Unknown command: /" + words[0]));
            return false;
        }
        try {
            // A false result is only returned here; Bukkit then sends the usage text from
            // plugin.yml. The command's permission from plugin.yml is not checked either.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage(Component.text("An internal error occurred while running /" + words[0]));
            return false;
        }
    }

    /** Fires AsyncChatEvent on the worker thread; unless cancelled every player and the console see it. */
    public void chat(Player player, String text) {
        scheduler.runTaskAsynchronously(null, () -> {
            AsyncChatEvent event = pluginManager.callEvent(new AsyncChatEvent(player, Component.text(text), DEFAULT_RENDERER));
            if (event.isCancelled()) {
                return;
            }
            // Viewers are always every online player plus the console; Paper delivers to the
            // event's viewers set, which handlers may change.
            List<Audience> viewers = new ArrayList<>(online);
            viewers.add(console);
            for (Audience viewer : viewers) {
                viewer.sendMessage(event.renderer().render(player, Component.text(player.getName()), event.message(), viewer));
            }
        });
    }

    /** Clicks a slot of what the player has open. */
    public void click(Player player, int slot, ClickType click) {
        // Only the event is fired: no item moves, whether or not a handler cancels it, unlike on
        // Paper.
        pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory().getTopInventory(), player, slot, click));
    }
}
