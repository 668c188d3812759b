/*
 * Holds an in-memory per-player toggle for clickable names; only players who turned it off are
 * stored, so every player starts enabled.
 */
package com.brivevex.service;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PreferencesService {

    private final Set<UUID> clickableNamesDisabled = ConcurrentHashMap.newKeySet();

    public boolean isClickableNamesEnabled(UUID uuid) {
        return !clickableNamesDisabled.contains(uuid);
    }

    /**
     * Toggles the clickable-names setting for a player. Returns the new enabled state.
     */
    public boolean toggleClickableNames(UUID uuid) {
        // The return value is the state after the toggle: true means enabled again.
        if (clickableNamesDisabled.contains(uuid)) {
            clickableNamesDisabled.remove(uuid);
            return true;
        }
        clickableNamesDisabled.add(uuid);
        return false;
    }

}
