package com.brivevex.service;

import com.brivevex.model.PlayerProfile;
import com.brivevex.repository.PlayerRepository;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ProfileService {

    private final JavaPlugin plugin;
    private final PlayerRepository repository;
    private final Map<UUID, PlayerProfile> cache = new ConcurrentHashMap<>();
    /** Players whose join load has not finished; their cached profile is a default, never saved. */
    private final Set<UUID> loading = ConcurrentHashMap.newKeySet();

    public ProfileService(JavaPlugin plugin, PlayerRepository repository) {
        this.plugin     = plugin;
        this.repository = repository;
    }

    /**
     * Loads the player's profile asynchronously on join and stores it in the cache, adding what was
     * gained on the default meanwhile. A load that fails or ends after the quit stores nothing.
     */
    public void loadOnJoin(UUID uuid) {
        // Marked before the async load starts, so a quit or saveAllOnline during the load skips
        // the default profile.
        loading.add(uuid);
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            PlayerProfile profile = repository.findByUuid(uuid)
                    .orElseGet(() -> PlayerProfile.createDefault(uuid));
            profile.setLastSeen(System.currentTimeMillis());
            // Back on the main thread, where quit and stop also run, so a quit cannot fall between
            // the check and the merge.
            Bukkit.getScheduler().runTask(plugin, () -> {
                // The remove returns false when saveAndUnload already cleared the mark because the
                // player quit. The loaded profile is then dropped instead of cached for an offline
                // player.
                if (!loading.remove(uuid)) return;
                // While loading, getCached may have made a default that gathered playtime and
                // balance. Those gains are added to the stored values, e.g. stored balance 100
                // plus 5 earned meanwhile gives 105.
                cache.merge(uuid, profile, (pending, loaded) -> {
                    loaded.setPlaytimeSeconds(loaded.getPlaytimeSeconds() + pending.getPlaytimeSeconds());
                    loaded.setBalance(loaded.getBalance() + pending.getBalance());
                    return loaded;
                });
            });
        });
    }

    /** Returns the cached profile, or a brand-new default if not yet loaded. */
    public PlayerProfile getCached(UUID uuid) {
        // Caching the default, not just returning it, keeps gains made before the load finishes so
        // the merge can add them.
        return cache.computeIfAbsent(uuid, PlayerProfile::createDefault);
    }

    /**
     * Saves the player's profile asynchronously on quit and removes them from the cache; a profile
     * that never loaded is not saved over the stored one.
     */
    public void saveAndUnload(UUID uuid) {
        // Removed from the cache first, so a default cached during an unfinished load is dropped
        // too.
        PlayerProfile profile = cache.remove(uuid);
        // Clearing the loading mark here also makes the pending load's main-thread step discard
        // its result.
        if (loading.remove(uuid) || profile == null) return;
        profile.setLastSeen(System.currentTimeMillis());
        Bukkit.getScheduler().runTaskAsynchronously(plugin,
                () -> repository.save(profile));
    }

    /**
     * Saves the cached profile of every online player in the call itself, since a disabled plugin's
     * tasks never run. Defaults cached for offline players (a viewed profile) or for players whose
     * load has not finished are not written over their saved rows.
     */
    public void saveAllOnline() {
        // Runs on the caller's thread and blocks until each save returns.
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerProfile profile = cache.get(player.getUniqueId());
            if (profile != null && !loading.contains(player.getUniqueId())) {
                repository.save(profile);
            }
        }
    }

    /** Increments the playtime counter for a player by the given number of seconds. */
    public void incrementPlaytime(UUID uuid, long seconds) {
        PlayerProfile p = getCached(uuid);
        p.setPlaytimeSeconds(p.getPlaytimeSeconds() + seconds);
    }

    /** Returns the player's current balance from cache, falling back to a default profile if not loaded. */
    public double getBalance(UUID uuid) {
        return getCached(uuid).getBalance();
    }

    /** Adds or subtracts an amount from the player's cached balance. */
    public void addBalance(UUID uuid, double amount) {
        PlayerProfile p = getCached(uuid);
        // A negative amount subtracts. No lower bound is checked here.
        p.setBalance(p.getBalance() + amount);
    }

}
