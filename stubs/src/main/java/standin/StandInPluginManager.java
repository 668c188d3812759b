// Stand-in for the Paper server API: enables and disables plugins and hands events to listeners.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInPluginManager implements PluginManager {

    private record Registration(Plugin plugin, Listener listener, Method method, EventHandler handler) {
    }

    private final BukkitScheduler scheduler;
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public StandInPluginManager(BukkitScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds only public handlers; Bukkit also collects the listener class's own
        // non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                registrations.add(new Registration(plugin, listener, method, handler));
            }
        }
    }

    /** Calls every handler that takes this event, lowest priority first. */
    public <T extends Event> T callEvent(T event) {
        List<Registration> sorted = new ArrayList<>(registrations);
        sorted.sort(Comparator.comparing(r -> r.handler().priority()));
        // Bukkit skips handlers marked ignoreCancelled once the event is cancelled; this loop
        // calls every matching handler.
        for (Registration registration : sorted) {
            if (!registration.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                registration.method().invoke(registration.listener(), event);
            } catch (InvocationTargetException e) {
                System.out.println("Could not pass " + event.getClass().getSimpleName() + " to "
                        + registration.plugin().getName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event;
    }

    /** Calls onEnable; a plugin whose onEnable throws is disabled. */
    public void enablePlugin(JavaPlugin plugin) {
        plugins.add(plugin);
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            System.out.println("Error enabling " + plugin.getName() + ": " + e);
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    /** Calls onDisable, then drops the plugin's listeners and tasks that have not started. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin javaPlugin) || !plugin.isEnabled()) {
            return;
        }
        javaPlugin.setEnabled(false);
        try {
            javaPlugin.onDisable();
        } catch (RuntimeException e) {
            System.out.println("Error disabling " + plugin.getName() + ": " + e);
            e.printStackTrace();
        }
        registrations.removeIf(r -> r.plugin() == plugin);
        scheduler.cancelTasks(plugin);
    }

    /** "PlaceholderAPI" counts as installed. */
    @Override
    public boolean isPluginEnabled(String name) {
        // Paper answers true only for a loaded, enabled plugin of that name.
        return name.equals("PlaceholderAPI") || plugins.stream().anyMatch(p -> p.getName().equals(name) && p.isEnabled());
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }
}
