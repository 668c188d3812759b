/*
 * Keeps in memory, for each owner, the set of players they have blocked; toggleBlock flips one
 * entry and isBlocked answers lookups, and nothing is persisted.
 */
package com.brivevex.service;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BlockService {

    private final Map<UUID, Set<UUID>> blockedByOwner = new ConcurrentHashMap<>();

    public boolean toggleBlock(UUID owner, UUID target) {
        // The owner's set is created on the first toggle; a true return means the target is now
        // blocked, false means the block was lifted.
        Set<UUID> blocked = blockedByOwner.computeIfAbsent(owner, k -> ConcurrentHashMap.newKeySet());
        if (blocked.contains(target)) {
            blocked.remove(target);
            return false;
        } else {
            blocked.add(target);
            return true;
        }
    }

    public boolean isBlocked(UUID owner, UUID target) {
        Set<UUID> blocked = blockedByOwner.get(owner);
        return blocked != null && blocked.contains(target);
    }

}
