// Stand-in for the Paper server API: ticks on the caller's thread, async work on one worker thread.
package standin;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {

    private static final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private volatile long due;
        private volatile boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private final long tickMillis;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Set<Task> queuedAsync = ConcurrentHashMap.newKeySet();
    private final AtomicInteger asyncPending = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Async worker");
        thread.setDaemon(true);
        return thread;
    });
    private volatile long currentTick;
    private long nextTickAt;

    /** The console uses 50 ms ticks (20 a second); tests may run them faster. */
    public StandInScheduler(long tickMillis) {
        this.tickMillis = tickMillis;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 1, -1);
    }

    /** A period below 1 runs the task once. */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 runs once here, but Bukkit takes a period of 0 as 1 and repeats the task
        // every tick.
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task scheduled = new Task(plugin, task, 0, -1);
        queuedAsync.add(scheduled);
        asyncPending.incrementAndGet();
        // Async tasks share one thread here and run one after another; Bukkit runs them on a pool,
        // where they may overlap.
        worker.execute(() -> {
            try {
                if (queuedAsync.remove(scheduled) && !scheduled.cancelled) {
                    task.run();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                asyncPending.decrementAndGet();
            }
        });
        return scheduled;
    }

    /** Cancels the plugin's tasks that have not started. */
    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.plugin == plugin).forEach(Task::cancel);
        queuedAsync.stream().filter(t -> t.plugin == plugin).forEach(Task::cancel);
    }

    /** Waits for the next tick's time, then runs the tasks due. */
    public void tick() {
        long wait = nextTickAt - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        nextTickAt = Math.max(nextTickAt, System.currentTimeMillis()) + tickMillis;
        currentTick++;
        for (Task task : tasks) {
            if (task.cancelled) {
                tasks.remove(task);
                continue;
            }
            if (task.due > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.due = currentTick + task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Runs ticks until nothing waits but timers. */
    public void runUntilIdle() {
        while (asyncPending.get() > 0 || tasks.stream().anyMatch(t -> !t.cancelled && t.period <= 0)) {
            tick();
        }
    }

    public void shutdown() {
        worker.shutdownNow();
    }
}
