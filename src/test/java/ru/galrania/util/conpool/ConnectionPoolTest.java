/*
 * Tests the pool against in-memory H2 databases: a healthy closed connection comes back from the
 * next getConnection, one whose statement failed is closed and replaced, statements report the
 * pooled connection as theirs, shutdown closes idle connections, and an Oracle URL selects the
 * Oracle data source. Each test uses its own database name, so no two tests share a database.
 */
package ru.galrania.util.conpool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.ThrowingConsumer;

class ConnectionPoolTest {

  /**
   * Builds the config from the three keys the ConnectionPool constructor reads.
   */
  private static ConnectionPool pool(final String jdbcSource) {
    Properties config = new Properties();
    config.setProperty("jdbcSource", jdbcSource);
    config.setProperty("dbuser", "sa");
    config.setProperty("dbpass", "");
    return new ConnectionPool(config);
  }

  @Test
  void closedConnectionIsHandedOutAgain() throws SQLException {
    ConnectionPool pool = pool("jdbc:h2:mem:reuse");
    Connection con = pool.getConnection();
    // The query yields 42 only if the pooled connection really reaches the database.
    ResultSet rs = con.createStatement().executeQuery("select 41 + 1");
    rs.next();
    assertEquals(42, rs.getInt(1));
    con.close();
    // Same object, because close() releases the connection and getConnection pops it back off the
    // idle deque.
    assertSame(con, pool.getConnection());
  }

  @Test
  void statementErrorDropsConnection() throws Throwable {
    ConnectionPool pool = pool("jdbc:h2:mem:failed");
    // Three ways for a statement to fail: a missing table, a parameter that cannot be cast to int,
    // and a callable statement.
    List<ThrowingConsumer<Connection>> errors = List.of(
        con -> con.createStatement().execute("select * from no_such_table"),
        con -> {
          PreparedStatement pstmt = con.prepareStatement("select cast(? as int)");
          pstmt.setString(1, "not a number");
          pstmt.executeQuery();
        },
        con -> con.prepareCall("call 1").getInt(1));
    for (ThrowingConsumer<Connection> error : errors) {
      Connection con = pool.getConnection();
      assertThrows(SQLException.class, () -> error.accept(con));
      con.close();
      assertTrue(con.isClosed());
      // A failed connection is never released, so the pool must open a fresh one.
      assertNotSame(con, pool.getConnection());
    }
  }

  @Test
  void statementGivesBackItsPooledConnection() throws SQLException {
    ConnectionPool pool = pool("jdbc:h2:mem:owner");
    Connection con = pool.getConnection();
    Statement stmt = con.createStatement();
    assertSame(con, stmt.getConnection());
    stmt.getConnection().close();
    Connection again = pool.getConnection();
    assertSame(con, again);
    // execute returns true for a query that yields a result set, showing the reused connection
    // still works.
    assertTrue(again.createStatement().execute("select 1"));
  }

  @Test
  void shutdownClosesIdleConnections() throws SQLException {
    ConnectionPool pool = pool("jdbc:h2:mem:shutdown");
    Connection first = pool.getConnection();
    Connection second = pool.getConnection();
    first.close();
    second.close();
    pool.shutdown();
    assertTrue(first.isClosed());
    assertTrue(second.isClosed());
  }

  @Test
  void oracleUrlGoesThroughOracleDataSource() {
    // Reads the package-private source field, chosen by the jdbc:oracle: prefix in the
    // constructor.
    assertInstanceOf(OracleConnectionPoolDataSource.class, pool("jdbc:oracle:thin:@//localhost:1521/XE").source);
  }
}
