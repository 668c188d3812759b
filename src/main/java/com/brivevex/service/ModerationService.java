package com.brivevex.service;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps muted players in memory. */
public class ModerationService {

    /**
     * A concurrent key set; mutes are lost when the plugin stops.
     */
    private final Set<UUID> muted = ConcurrentHashMap.newKeySet();

    public boolean isMuted(UUID uuid) {
        return muted.contains(uuid);
    }

    /**
     * Toggles the mute of a player. Returns the new muted state.
     */
    public boolean toggleMute(UUID uuid) {
        // remove reports whether the player was muted, so one call both tests and clears.
        if (muted.remove(uuid)) {
            return false;
        }
        muted.add(uuid);
        return true;
    }
}
