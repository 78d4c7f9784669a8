package ru.galrania.util.conpool;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayDeque;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Pool of ReusableConnections over one ConnectionPoolDataSource, safe to share between threads.
 * The config names the database with the keys jdbcSource, dbuser and dbpass; a jdbc:oracle: URL
 * goes through the Oracle driver's own data source.
 */
public class ConnectionPool implements DataSource {

  ConnectionPoolDataSource source;
  /**
   * Connections given back by close() and not failed, handed out again before any new one is
   * opened.
   */
  private final ArrayDeque<ReusableConnection> idle = new ArrayDeque<ReusableConnection>();

  public ConnectionPool(final Properties config) {
    String jdbcSource = config.getProperty("jdbcSource");
    String dbuser = config.getProperty("dbuser");
    String dbpass = config.getProperty("dbpass");
    if (jdbcSource.startsWith("jdbc:oracle:")) {
      source = new OracleConnectionPoolDataSource(jdbcSource, dbuser, dbpass);
    } else {
      source = new ConnectionPoolDataSource(jdbcSource, dbuser, dbpass);
    }
  }

  /**
   * Hands out an idle connection, or opens a new one when none is idle.
   */
  public Connection getConnection() throws SQLException {
    synchronized (idle) {
      if (!idle.isEmpty()) {
        return idle.pop();
      }
    }
    return new ReusableConnection(this, source.getConnection());
  }

  /**
   * A connection for other credentials is not pooled: closing it closes it.
   */
  public Connection getConnection(final String username, final String password) throws SQLException {
    return source.getConnection(username, password);
  }

  /**
   * Called by ReusableConnection.close() for a connection that has not failed.
   */
  void release(final ReusableConnection con) {
    synchronized (idle) {
      idle.push(con);
    }
  }

  /**
   * Closes every idle connection. Connections still handed out are closed when they are given back
   * failed, and kept otherwise.
   */
  public void shutdown() throws SQLException {
    synchronized (idle) {
      while (!idle.isEmpty()) {
        idle.pop().conn.close();
      }
    }
  }

  public PrintWriter getLogWriter() throws SQLException {
    return DriverManager.getLogWriter();
  }

  public void setLogWriter(final PrintWriter out) throws SQLException {
    DriverManager.setLogWriter(out);
  }

  public void setLoginTimeout(final int seconds) throws SQLException {
    DriverManager.setLoginTimeout(seconds);
  }

  public int getLoginTimeout() throws SQLException {
    return DriverManager.getLoginTimeout();
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("No parent logger");
  }

  public <T> T unwrap(final Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException("Not a wrapper for " + iface.getName());
  }

  public boolean isWrapperFor(final Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
