/*
 * Stores direct messages in the SQLite messages table. Each method gets its own connection from
 * the database and closes it with try-with-resources, so no connection or statement outlives a
 * call. The read and delivered flags are stored as 0/1 integers and turned back into booleans by
 * the shared row mapper. SQL errors are logged at SEVERE and swallowed: insert returns -1, reads
 * return whatever rows were collected, and updates simply end.
 */
package com.brivevex.repository.sqlite;

import com.brivevex.model.Message;
import com.brivevex.repository.MessageRepository;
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

public class SqliteMessageRepository implements MessageRepository {

    private final Database database;
    private final Logger logger;

    public SqliteMessageRepository(Database database, Logger logger) {
        this.database = database;
        this.logger = logger;
    }

    @Override
    public int insert(Message message) {
        // The id column is left out so the database assigns it, and RETURN_GENERATED_KEYS lets the
        // new id be read back.
        String sql = "INSERT INTO messages (sender_uuid, receiver_uuid, content, timestamp, read, delivered) VALUES (?, ?, ?, ?, ?, ?)";
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            statement.setString(1, message.getSender().toString());
            statement.setString(2, message.getReceiver().toString());
            statement.setString(3, message.getContent());
            statement.setLong(4, message.getTimestamp());
            statement.setInt(5, message.isRead() ? 1 : 0);
            statement.setInt(6, message.isDelivered() ? 1 : 0);
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                // If no generated-key row comes back, control falls through to the -1 below, the
                // same value returned after an SQL error.
                if (keys.next()) {
                    return keys.getInt(1);
                }
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Mesaj kaydedilemedi", e);
        }
        return -1;
    }

    @Override
    public List<Message> findInbox(UUID receiver, int limit) {
        // Newest first, capped at limit rows; for example, limit 10 returns the ten most recent
        // messages.
        String sql = "SELECT * FROM messages WHERE receiver_uuid = ? ORDER BY timestamp DESC LIMIT ?";
        List<Message> messages = new ArrayList<>();
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, receiver.toString());
            statement.setInt(2, limit);
            try (ResultSet rs = statement.executeQuery()) {
                // If a row fails partway through the loop, the rows mapped before it stay in the
                // list that is returned.
                while (rs.next()) {
                    messages.add(map(rs));
                }
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Gelen kutusu okunamadi: " + receiver, e);
        }
        return messages;
    }

    @Override
    public List<Message> findUndelivered(UUID receiver) {
        // No limit and oldest first, so queued messages come out in the order they were sent.
        String sql = "SELECT * FROM messages WHERE receiver_uuid = ? AND delivered = 0 ORDER BY timestamp ASC";
        List<Message> messages = new ArrayList<>();
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, receiver.toString());
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    messages.add(map(rs));
                }
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Teslim edilmemis mesajlar okunamadi: " + receiver, e);
        }
        return messages;
    }

    @Override
    public void markDelivered(int id) {
        update("UPDATE messages SET delivered = 1 WHERE id = ?", id);
    }

    @Override
    public void markRead(int id) {
        update("UPDATE messages SET read = 1 WHERE id = ?", id);
    }

    /**
     * Shared by both flag updates. An id with no matching row updates nothing and raises no error.
     */
    private void update(String sql, int id) {
        try (Connection connection = database.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, id);
            statement.executeUpdate();
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Mesaj guncellenemedi: " + id, e);
        }
    }

    /**
     * Columns are read by name. A malformed UUID string throws IllegalArgumentException, which the
     * SQLException handlers do not catch, so it reaches the caller.
     */
    private Message map(ResultSet rs) throws SQLException {
        return new Message(
            rs.getInt("id"),
            UUID.fromString(rs.getString("sender_uuid")),
            UUID.fromString(rs.getString("receiver_uuid")),
            rs.getString("content"),
            rs.getLong("timestamp"),
            rs.getInt("read") == 1,
            rs.getInt("delivered") == 1
        );
    }
}
