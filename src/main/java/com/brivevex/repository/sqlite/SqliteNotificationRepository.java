/*
 * Stores notifications in the SQLite notifications table, one row per owner and event. The type is
 * kept as the enum constant's name and the read flag as 0/1. Each call opens and closes its own
 * connection through try-with-resources. Failures are logged at SEVERE and not rethrown: insert
 * returns -1, listings return the rows gathered so far, and updates leave the table unchanged.
 */
package com.brivevex.repository.sqlite;

import com.brivevex.model.Notification;
import com.brivevex.model.NotificationType;
import com.brivevex.repository.NotificationRepository;
import com.brivevex.storage.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SqliteNotificationRepository implements NotificationRepository {

    private final Database database;
    private final Logger logger;

    public SqliteNotificationRepository(Database database, Logger logger) {
        this.database = database;
        this.logger = logger;
    }

    @Override
    public int insert(Notification notification) {
        String sql = "INSERT INTO notifications (owner_uuid, type, content, timestamp, read) VALUES (?, ?, ?, ?, ?)";
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            statement.setString(1, notification.getOwner().toString());
            // Stored as the constant's name so the mapper can restore it with valueOf. Renaming a
            // constant leaves older rows whose type no longer maps.
            statement.setString(2, notification.getType().name());
            statement.setString(3, notification.getContent());
            statement.setLong(4, notification.getTimestamp());
            statement.setInt(5, notification.isRead() ? 1 : 0);
            statement.executeUpdate();
            // The -1 below is also returned when the driver gives back no key row.
            try (ResultSet keys = statement.getGeneratedKeys()) {
                if (keys.next()) {
                    return keys.getInt(1);
                }
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Bildirim kaydedilemedi", e);
        }
        return -1;
    }

    @Override
    public List<Notification> findAll(UUID owner, int limit) {
        // Read and unread rows alike, newest first, at most limit rows.
        String sql = "SELECT * FROM notifications WHERE owner_uuid = ? ORDER BY timestamp DESC LIMIT ?";
        List<Notification> notifications = new ArrayList<>();
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, owner.toString());
            statement.setInt(2, limit);
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    notifications.add(map(rs));
                }
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Bildirimler okunamadi: " + owner, e);
        }
        return notifications;
    }

    @Override
    public List<Notification> findUnread(UUID owner) {
        // Only unread rows, newest first and with no cap, so a long backlog comes back in full.
        String sql = "SELECT * FROM notifications WHERE owner_uuid = ? AND read = 0 ORDER BY timestamp DESC";
        List<Notification> notifications = new ArrayList<>();
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, owner.toString());
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    notifications.add(map(rs));
                }
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Okunmamis bildirimler alinamadi: " + owner, e);
        }
        return notifications;
    }

    @Override
    public void markRead(int id) {
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement("UPDATE notifications SET read = 1 WHERE id = ?")) {
            statement.setInt(1, id);
            statement.executeUpdate();
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Bildirim guncellenemedi: " + id, e);
        }
    }

    @Override
    public void markAllRead(UUID owner) {
        // Updates every row of the owner, including rows already read. Zero matches is not an
        // error.
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement("UPDATE notifications SET read = 1 WHERE owner_uuid = ?")) {
            statement.setString(1, owner.toString());
            statement.executeUpdate();
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Bildirimler topluca guncellenemedi: " + owner, e);
        }
    }

    /**
     * Converts one row. An unknown type name makes valueOf throw IllegalArgumentException, a
     * malformed UUID does the same, and the SQLException handlers catch neither.
     */
    private Notification map(ResultSet rs) throws SQLException {
        return new Notification(
            rs.getInt("id"),
            UUID.fromString(rs.getString("owner_uuid")),
            NotificationType.valueOf(rs.getString("type")),
            rs.getString("content"),
            rs.getLong("timestamp"),
            rs.getInt("read") == 1
        );
    }
}
