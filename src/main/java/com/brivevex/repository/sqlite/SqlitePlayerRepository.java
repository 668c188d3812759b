/*
 * Loads and saves one players row per UUID, using a short-lived connection for each call. Loading
 * maps a found row into a profile, and saving inserts or overwrites the row in a single statement.
 */
package com.brivevex.repository.sqlite;

import com.brivevex.model.PlayerProfile;
import com.brivevex.repository.PlayerRepository;
import com.brivevex.storage.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SQLite store for player profiles. A failed read throws, so it is never taken for a missing
 * profile; other errors are logged and swallowed.
 */
public class SqlitePlayerRepository implements PlayerRepository {

    private final Database database;
    private final Logger logger;

    public SqlitePlayerRepository(Database database, Logger logger) {
        this.database = database;
        this.logger = logger;
    }

    @Override
    public Optional<PlayerProfile> findByUuid(UUID uuid) {
        String sql = "SELECT uuid, playtime_seconds, balance, last_seen FROM players WHERE uuid = ?";
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, uuid.toString());
            try (ResultSet rs = statement.executeQuery()) {
                // Only the first row is used, and the profile takes the uuid argument rather than
                // the column value.
                if (rs.next()) {
                    return Optional.of(new PlayerProfile(
                        uuid,
                        rs.getLong("playtime_seconds"),
                        rs.getDouble("balance"),
                        rs.getLong("last_seen")
                    ));
                }
            }
        } catch (SQLException e) {
            // The SQLException is wrapped in an unchecked IllegalStateException, so callers need
            // not declare it but will see it propagate.
            throw new IllegalStateException("Oyuncu profili okunamadi: " + uuid, e);
        }
        return Optional.empty();
    }

    @Override
    public void save(PlayerProfile profile) {
        // An upsert. ON CONFLICT(uuid) requires a unique or primary key on uuid, and excluded
        // holds the values from this attempted insert. An existing row gets all three fields
        // replaced; a new uuid gets a new row.
        String sql = "INSERT INTO players (uuid, playtime_seconds, balance, last_seen) VALUES (?, ?, ?, ?) "
            + "ON CONFLICT(uuid) DO UPDATE SET playtime_seconds = excluded.playtime_seconds, "
            + "balance = excluded.balance, last_seen = excluded.last_seen";
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, profile.getUuid().toString());
            statement.setLong(2, profile.getPlaytimeSeconds());
            statement.setDouble(3, profile.getBalance());
            statement.setLong(4, profile.getLastSeen());
            statement.executeUpdate();
        } catch (SQLException e) {
            // A failed save is only logged, and the caller gets no sign that the profile was not
            // written.
            logger.log(Level.SEVERE, "Oyuncu profili kaydedilemedi: " + profile.getUuid(), e);
        }
    }
}
