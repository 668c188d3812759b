/*
 * Storage contract for player profiles: lookup by UUID, returning empty when absent, and save.
 */
package com.brivevex.repository;

import com.brivevex.model.PlayerProfile;

import java.util.Optional;
import java.util.UUID;

public interface PlayerRepository {

    Optional<PlayerProfile> findByUuid(UUID uuid);

    void save(PlayerProfile profile);
}
