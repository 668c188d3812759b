/*
 * Backs storage with one SQLite file inside a given data folder. The connection is opened lazily
 * and then shared. getConnection and close are synchronized on the same object, so they cannot
 * interleave on the shared field. initSchema goes through getConnection, so it can be the first
 * call and will open the file itself.
 */
package com.brivevex.storage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class SqliteDatabase implements Database {
    private final File dataFolder;
    /**
     * Stays null until the first getConnection call. After close it still points at the closed
     * connection, which the next getConnection replaces.
     */
    private Connection connection;

    public SqliteDatabase(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @Override
    public synchronized Connection getConnection() throws SQLException {
        // Reopens only when the connection was never opened or has been closed. Otherwise every
        // caller gets the same Connection object.
        if (connection == null || connection.isClosed()) {
            if (!dataFolder.exists()) {
                dataFolder.mkdirs();
            }
            File dbFile = new File(dataFolder, "brivevex.db");
            // The absolute path keeps the JDBC URL independent of the process working directory.
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
        }
        return connection;
    }

    @Override
    public void initSchema() throws SQLException {
        // Only the Statement is closed here; the shared connection stays open.
        try (Statement statement = getConnection().createStatement()) {
            // IF NOT EXISTS lets this run on every start, but an existing table keeps its old
            // columns, so edits to these definitions do not change an existing file.
            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS players (" +
                            "uuid TEXT PRIMARY KEY, " +
                            "playtime_seconds INTEGER NOT NULL DEFAULT 0, " +
                            "balance REAL NOT NULL DEFAULT 0, " +
                            "last_seen INTEGER NOT NULL DEFAULT 0" +
                            ")"
            );

            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS messages (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "sender_uuid TEXT NOT NULL, " +
                            "receiver_uuid TEXT NOT NULL, " +
                            "content TEXT NOT NULL, " +
                            "timestamp INTEGER NOT NULL, " +
                            "read INTEGER NOT NULL DEFAULT 0, " +
                            "delivered INTEGER NOT NULL DEFAULT 0" +
                            ")"
            );

            // Indexes receiver_uuid so rows for one recipient can be found without a full table
            // scan.
            statement.executeUpdate("CREATE INDEX IF NOT EXISTS idx_messages_receiver ON messages(receiver_uuid)");

            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS notifications (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "owner_uuid TEXT NOT NULL, " +
                            "type TEXT NOT NULL, " +
                            "content TEXT NOT NULL, " +
                            "timestamp INTEGER NOT NULL, " +
                            "read INTEGER NOT NULL DEFAULT 0" +
                            ")"
            );

            statement.executeUpdate("CREATE INDEX IF NOT EXISTS idx_notifications_owner ON notifications(owner_uuid)");
        }
    }

    @Override
    public synchronized void close() {
        if (connection != null) {
            try {
                // A failure while closing is swallowed, so close never throws.
                connection.close();
            } catch (SQLException ignored) {
            }
        }
    }
}
