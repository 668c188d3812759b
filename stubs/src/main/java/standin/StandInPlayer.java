// Stand-in for the Paper server API: an online player. What it receives is kept and printed.
package standin;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final PlayerInventory inventory;
    private final List<Component> messages = new CopyOnWriteArrayList<>();
    private volatile Location location;
    private volatile Inventory open;

    public StandInPlayer(StandInServer server, String name, UUID uuid, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.op = op;
        this.location = location;
        this.inventory = new StandInInventory.OfPlayer(this);
    }

    /** Everything this player has received, oldest first. */
    public List<Component> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        StandInServer.print(name, message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uuid) == this;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    /** An op has every permission; others have none. */
    @Override
    public boolean hasPermission(String permission) {
        // Paper goes by each permission's declared default, so there an op can lack a permission
        // that defaults to false, and a non-op can hold one that defaults to true.
        return op;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public int getPing() {
        return 0;
    }

    @Override
    public void kick(Component reason) {
        server.kick(this, reason);
    }

    @Override
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        // The location changes at once and no PlayerTeleportEvent is fired, which Paper's
        // teleportAsync does fire.
        location = target;
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent is fired here, so no handler can stop the opening as it can in
        // Bukkit.
        closeInventory();
        open = inventory;
        return getOpenInventory();
    }

    @Override
    public void closeInventory() {
        Inventory closing = open;
        if (closing != null) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(closing, this));
            open = null;
        }
    }

    @Override
    public InventoryView getOpenInventory() {
        Inventory top = open;
        return () -> top != null ? top : inventory;
    }
}
