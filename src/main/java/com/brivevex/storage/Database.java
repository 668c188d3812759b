/*
 * Defines how storage code gets a JDBC connection, creates its tables, and releases them.
 */
package com.brivevex.storage;

import java.sql.Connection;
import java.sql.SQLException;

public interface Database {
    Connection getConnection() throws SQLException;

    void initSchema() throws SQLException;

    void close();
}
