/*
 * Wraps a driver Statement and forwards each JDBC call to it unchanged, setting the failed flag on
 * the owning ReusableConnection whenever the driver throws SQLException and then rethrowing that
 * exception. The connection reference con is protected so that DelegatingPreparedStatement, which
 * passes its own driver statement up through the constructor, shares the same flag and failure
 * handling. getConnection alone skips the driver and returns the wrapping connection, so a caller
 * that asks a statement for its connection gets the pooled object instead of the driver's.
 */
package ru.galrania.util.conpool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * ResultSets, warnings and generated keys are returned from the driver without wrapping, so only
 * calls made through this object itself can mark the connection failed.
 */
public class DelegatingStatement implements Statement {

  /**
   * The hint goes to the driver as given; a negative size, which JDBC rejects with SQLException,
   * therefore also marks the connection failed.
   */
  public void setFetchSize(final int fetchSize) throws SQLException {
    try {
      stmt.setFetchSize(fetchSize);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setMaxFieldSize(final int max) throws SQLException {
    try {
      stmt.setMaxFieldSize(max);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setMaxRows(final int max) throws SQLException {
    try {
      stmt.setMaxRows(max);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * In JDBC, 0 seconds means no limit; a negative value makes the driver throw SQLException, which
   * sets the flag like any other failure.
   */
  public void setQueryTimeout(final int seconds) throws SQLException {
    try {
      stmt.setQueryTimeout(seconds);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setFetchDirection(final int direction) throws SQLException {
    try {
      stmt.setFetchDirection(direction);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The driver statement every call is forwarded to; it is private, so a subclass keeps its own
   * typed reference to the same object.
   */
  private Statement stmt;
  /**
   * The owning pooled connection; it is protected so the subclass's catch blocks can set its
   * failed flag, and getConnection returns it as is.
   */
  protected ReusableConnection con;

  /**
   * Stores both references without checks; both must be non-null, because each method dereferences
   * stmt and each catch dereferences con.
   */
  public DelegatingStatement(final ReusableConnection conn, final Statement stmt) {
    this.stmt = stmt;
    this.con = conn;
  }

  public int getFetchDirection() throws SQLException {
    try {
      return stmt.getFetchDirection();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getFetchSize() throws SQLException {
    try {
      return stmt.getFetchSize();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getMaxFieldSize() throws SQLException {
    try {
      return stmt.getMaxFieldSize();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getMaxRows() throws SQLException {
    try {
      return stmt.getMaxRows();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getQueryTimeout() throws SQLException {
    try {
      return stmt.getQueryTimeout();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getResultSetConcurrency() throws SQLException {
    try {
      return stmt.getResultSetConcurrency();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getResultSetHoldability() throws SQLException {
    try {
      return stmt.getResultSetHoldability();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getResultSetType() throws SQLException {
    try {
      return stmt.getResultSetType();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int getUpdateCount() throws SQLException {
    try {
      return stmt.getUpdateCount();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * May be called from another thread to stop a running statement; if the driver reports that it
   * could not cancel, the connection is still marked failed.
   */
  public void cancel() throws SQLException {
    try {
      stmt.cancel();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void clearBatch() throws SQLException {
    try {
      stmt.clearBatch();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void clearWarnings() throws SQLException {
    try {
      stmt.clearWarnings();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Closes only the driver statement; the connection stays open and reachable through con. An
   * SQLException while closing marks the connection failed too.
   */
  public void close() throws SQLException {
    try {
      stmt.close();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean getMoreResults() throws SQLException {
    try {
      return stmt.getMoreResults();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Returns the driver's per-command counts in batch order; for example, three added commands give
   * an array of three. A BatchUpdateException is an SQLException, so it also sets the flag and
   * reaches the caller with its partial counts.
   */
  public int[] executeBatch() throws SQLException {
    try {
      return stmt.executeBatch();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setEscapeProcessing(boolean enable) throws SQLException {
    try {
      stmt.setEscapeProcessing(enable);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int executeUpdate(String sql) throws SQLException {
    try {
      return stmt.executeUpdate(sql);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void addBatch(final String sql) throws SQLException {
    try {
      stmt.addBatch(sql);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setCursorName(final String name) throws SQLException {
    try {
      stmt.setCursorName(name);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean execute(final String sql) throws SQLException {
    try {
      return stmt.execute(sql);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    try {
      return stmt.executeUpdate(sql, autoGeneratedKeys);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    try {
      return stmt.execute(sql, autoGeneratedKeys);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    try {
      return stmt.executeUpdate(sql, columnIndexes);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    try {
      return stmt.execute(sql, columnIndexes);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The pooled connection that made this statement, so closing it gives it back to the pool.
   */
  public Connection getConnection() throws SQLException {
    // The call never reaches the driver, so no SQLException can arise here and the failed flag is
    // left alone.
    return con;
  }

  public ResultSet getGeneratedKeys() throws SQLException {
    try {
      return stmt.getGeneratedKeys();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean getMoreResults(final int current) throws SQLException {
    try {
      return stmt.getMoreResults(current);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public ResultSet getResultSet() throws SQLException {
    try {
      return stmt.getResultSet();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public SQLWarning getWarnings() throws SQLException {
    try {
      return stmt.getWarnings();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    try {
      return stmt.executeUpdate(sql, columnNames);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException {
    try {
      return stmt.execute(sql, columnNames);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public ResultSet executeQuery(final String sql) throws SQLException {
    try {
      return stmt.executeQuery(sql);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Reports only whether the driver statement is closed, not the pooled connection.
   */
  public boolean isClosed() throws SQLException {
    try {
      return stmt.isClosed();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setPoolable(final boolean poolable) throws SQLException {
    try {
      stmt.setPoolable(poolable);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean isPoolable() throws SQLException {
    try {
      return stmt.isPoolable();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void closeOnCompletion() throws SQLException {
    try {
      stmt.closeOnCompletion();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public boolean isCloseOnCompletion() throws SQLException {
    try {
      return stmt.isCloseOnCompletion();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The check goes to the driver, so unwrap answers for the driver's statement and the types it
   * wraps, not for this class; a request for DelegatingStatement is decided by the driver.
   */
  public <T> T unwrap(final Class<T> iface) throws SQLException {
    try {
      return stmt.unwrap(iface);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Likewise answers only from the driver's side.
   */
  public boolean isWrapperFor(final Class<?> iface) throws SQLException {
    try {
      return stmt.isWrapperFor(iface);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }
}
