package ru.galrania.util.conpool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Source of the pool's physical connections: each one is opened with DriverManager from the
 * constructor's URL and credentials. Subclasses open them some other way.
 */
public class ConnectionPoolDataSource {

    String jdbcSource;
    String dbuser;
    String dbpass;

    public ConnectionPoolDataSource(String jdbcSource, String dbuser, String dbpass) {
        this.jdbcSource = jdbcSource;
        this.dbuser = dbuser;
        this.dbpass = dbpass;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(jdbcSource, dbuser, dbpass);
    }

    public Connection getConnection(String username, String password) throws SQLException {
        return DriverManager.getConnection(jdbcSource, username, password);
    }

}
