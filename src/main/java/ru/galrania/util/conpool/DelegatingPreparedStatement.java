/*
 * Wraps a driver's PreparedStatement and forwards each parameter-binding, execution and metadata
 * call to it unchanged. When the driver throws SQLException, the wrapper first sets the owning
 * ReusableConnection's failed flag and then rethrows the same exception. It extends
 * DelegatingStatement and hands the same driver object to the superclass, so the plain Statement
 * methods inherited from there share this handling and the same con field. Results, counts and
 * metadata come straight from the driver without wrapping, and here the flag is only ever set to
 * true, never cleared.
 */
package ru.galrania.util.conpool;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Apart from the constructor, each method here has one shape: call the driver method with the same
 * arguments inside a try, and on SQLException mark con.failed and rethrow the original object, so
 * its message, SQLState and error code reach the caller intact. The catch does not look at the
 * cause, so a bad value marks the connection just as a lost link does. Only SQLException is
 * caught; a RuntimeException passes through with the flag untouched.
 */
public class DelegatingPreparedStatement extends DelegatingStatement implements PreparedStatement {

  /**
   * Runs the SQL fixed when the statement was prepared, with the parameters bound so far, and
   * returns the driver's row count; a failure such as a constraint violation still marks the
   * connection failed.
   */
  public int executeUpdate() throws SQLException {
    try {
      return pstmt.executeUpdate();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Adds the currently bound parameter set to the driver's batch; the batch runs later through
   * executeBatch, inherited from DelegatingStatement, which reaches the same driver object through
   * stmt.
   */
  public void addBatch() throws SQLException {
    try {
      pstmt.addBatch();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Drops all bound values on the driver side; values bound earlier otherwise persist across
   * executions of the same statement.
   */
  public void clearParameters() throws SQLException {
    try {
      pstmt.clearParameters();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * A true result means the first result is a ResultSet, fetched with the inherited getResultSet;
   * false means an update count or no result, read with getUpdateCount.
   */
  public boolean execute() throws SQLException {
    try {
      return pstmt.execute();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setByte(final int parameterIndex, final byte x) throws SQLException {
    try {
      pstmt.setByte(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setDouble(final int parameterIndex, final double x) throws SQLException {
    try {
      pstmt.setDouble(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setFloat(final int parameterIndex, final float x) throws SQLException {
    try {
      pstmt.setFloat(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Parameter indexes are 1-based as in JDBC: for UPDATE t SET a = ? WHERE id = ?, setInt(2, 7)
   * binds 7 to the id placeholder. An index of 0, or one past the placeholder count, makes the
   * driver throw SQLException, which here also marks the connection failed.
   */
  public void setInt(final int parameterIndex, final int x) throws SQLException {
    try {
      pstmt.setInt(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * sqlType is a java.sql.Types constant, passed through without any check.
   */
  public void setNull(final int parameterIndex, final int sqlType) throws SQLException {
    try {
      pstmt.setNull(parameterIndex, sqlType);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setLong(final int parameterIndex, final long x) throws SQLException {
    try {
      pstmt.setLong(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setShort(final int parameterIndex, final short x) throws SQLException {
    try {
      pstmt.setShort(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBoolean(final int parameterIndex, final boolean x) throws SQLException {
    try {
      pstmt.setBoolean(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBytes(final int parameterIndex, final byte[] x) throws SQLException {
    try {
      pstmt.setBytes(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The stream goes to the driver untouched; this wrapper neither reads nor closes it.
   */
  public void setAsciiStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
    try {
      pstmt.setAsciiStream(parameterIndex, x, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBinaryStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
    try {
      pstmt.setBinaryStream(parameterIndex, x, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setUnicodeStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
    try {
      pstmt.setUnicodeStream(parameterIndex, x, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setCharacterStream(final int parameterIndex, final Reader reader, final int length) throws SQLException {
    try {
      pstmt.setCharacterStream(parameterIndex, reader, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The Java-to-SQL type mapping is left wholly to the driver; nothing here inspects x, so a null
   * or unsupported type reaches the driver as is.
   */
  public void setObject(final int parameterIndex, final Object x) throws SQLException {
    try {
      pstmt.setObject(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setObject(final int parameterIndex, final Object x, final int targetSqlType) throws SQLException {
    try {
      pstmt.setObject(parameterIndex, x, targetSqlType);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * scale is forwarded unchanged; for DECIMAL and NUMERIC targets JDBC treats it as the count of
   * digits after the decimal point, so scale 2 asks for two fractional digits.
   */
  public void setObject(final int parameterIndex, final Object x,
                        final int targetSqlType, final int scale)
          throws SQLException {
    try {
      pstmt.setObject(parameterIndex, x, targetSqlType, scale);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * typeName is passed through for user-defined and REF target types; this wrapper does not read
   * it.
   */
  public void setNull(final int paramIndex, final int sqlType, final String typeName)
          throws SQLException {
    try {
      pstmt.setNull(paramIndex, sqlType, typeName);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setString(final int parameterIndex, final String x) throws SQLException {
    try {
      pstmt.setString(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBigDecimal(final int parameterIndex, final BigDecimal x) throws SQLException {
    try {
      pstmt.setBigDecimal(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setURL(final int parameterIndex, final URL x) throws SQLException {
    try {
      pstmt.setURL(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setArray(final int parameterIndex, final Array x) throws SQLException {
    try {
      pstmt.setArray(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBlob(final int parameterIndex, final Blob x) throws SQLException {
    try {
      pstmt.setBlob(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setClob(final int parameterIndex, final Clob x) throws SQLException {
    try {
      pstmt.setClob(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setDate(final int parameterIndex, final Date x) throws SQLException {
    try {
      pstmt.setDate(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The metadata object is the driver's own, not wrapped, so SQLExceptions thrown later by its
   * methods do not set the failed flag.
   */
  public ParameterMetaData getParameterMetaData() throws SQLException {
    try {
      return pstmt.getParameterMetaData();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The same object as the superclass's private stmt, kept here with its PreparedStatement type so
   * that the parameter methods can be called without a cast.
   */
  private PreparedStatement pstmt;

  public void setRef(final int parameterIndex, final Ref x) throws SQLException {
    try {
      pstmt.setRef(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Passes the driver statement up as the superclass's stmt, so both fields refer to one object,
   * and inherited calls like close or executeBatch act on the statement whose parameters are bound
   * here. Neither argument is checked; a null one makes every forwarding call throw
   * NullPointerException, which the catch blocks do not see.
   */
  public DelegatingPreparedStatement(final ReusableConnection conn, final PreparedStatement pstmt) {
    super(conn, pstmt);
    this.pstmt = pstmt;
  }

  /**
   * Returns the driver's ResultSet directly, so failures while reading rows from it bypass this
   * wrapper and leave con.failed unchanged.
   */
  public ResultSet executeQuery() throws SQLException {
    try {
      return pstmt.executeQuery();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Describes the columns the query will return; it comes from the driver unwrapped, like
   * getParameterMetaData.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    try {
      return pstmt.getMetaData();
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setTime(final int parameterIndex, final Time x) throws SQLException {
    try {
      pstmt.setTime(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setTimestamp(final int parameterIndex, final Timestamp x) throws SQLException {
    try {
      pstmt.setTimestamp(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The Calendar tells the driver which time zone to use when converting the value; this wrapper
   * neither reads nor changes it.
   */
  public void setDate(final int parameterIndex, final Date x, final Calendar cal) throws SQLException {
    try {
      pstmt.setDate(parameterIndex, x, cal);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setTime(final int parameterIndex, final Time x, final Calendar cal) throws SQLException {
    try {
      pstmt.setTime(parameterIndex, x, cal);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setTimestamp(final int parameterIndex, final Timestamp x, final Calendar cal) throws SQLException {
    try {
      pstmt.setTimestamp(parameterIndex, x, cal);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * The int-length and long-length overloads each map to the driver's matching overload, and Java
   * picks between them by the argument's static type: setAsciiStream(1, in, 100) reaches the int
   * version, setAsciiStream(1, in, 100L) this one.
   */
  public void setAsciiStream(final int parameterIndex, final InputStream x, final long length) throws SQLException {
    try {
      pstmt.setAsciiStream(parameterIndex, x, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Without a length, how much of the stream is read is left to the driver.
   */
  public void setAsciiStream(final int parameterIndex, final InputStream x) throws SQLException {
    try {
      pstmt.setAsciiStream(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBinaryStream(final int parameterIndex, final InputStream x, final long length) throws SQLException {
    try {
      pstmt.setBinaryStream(parameterIndex, x, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBinaryStream(final int parameterIndex, final InputStream x) throws SQLException {
    try {
      pstmt.setBinaryStream(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setCharacterStream(final int parameterIndex, final Reader reader, final long length) throws SQLException {
    try {
      pstmt.setCharacterStream(parameterIndex, reader, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setCharacterStream(final int parameterIndex, final Reader reader) throws SQLException {
    try {
      pstmt.setCharacterStream(parameterIndex, reader);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Binds a BLOB from a raw stream rather than from a Blob object; as with the other stream
   * setters, the stream is neither read nor closed here.
   */
  public void setBlob(final int parameterIndex, final InputStream inputStream, final long length) throws SQLException {
    try {
      pstmt.setBlob(parameterIndex, inputStream, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setBlob(final int parameterIndex, final InputStream inputStream) throws SQLException {
    try {
      pstmt.setBlob(parameterIndex, inputStream);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setClob(final int parameterIndex, final Reader reader, final long length) throws SQLException {
    try {
      pstmt.setClob(parameterIndex, reader, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setClob(final int parameterIndex, final Reader reader) throws SQLException {
    try {
      pstmt.setClob(parameterIndex, reader);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setRowId(final int parameterIndex, final RowId x) throws SQLException {
    try {
      pstmt.setRowId(parameterIndex, x);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * Binds a national-character value; any charset conversion happens in the driver.
   */
  public void setNString(final int parameterIndex, final String value) throws SQLException {
    try {
      pstmt.setNString(parameterIndex, value);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setNCharacterStream(final int parameterIndex, final Reader value, final long length) throws SQLException {
    try {
      pstmt.setNCharacterStream(parameterIndex, value, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setNCharacterStream(final int parameterIndex, final Reader value) throws SQLException {
    try {
      pstmt.setNCharacterStream(parameterIndex, value);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setNClob(final int parameterIndex, final NClob value) throws SQLException {
    try {
      pstmt.setNClob(parameterIndex, value);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setNClob(final int parameterIndex, final Reader reader, final long length) throws SQLException {
    try {
      pstmt.setNClob(parameterIndex, reader, length);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  public void setNClob(final int parameterIndex, final Reader reader) throws SQLException {
    try {
      pstmt.setNClob(parameterIndex, reader);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }

  /**
   * As with every setter, a failed bind does not clear the other parameters here, so they stay as
   * the driver left them.
   */
  public void setSQLXML(final int parameterIndex, final SQLXML xmlObject) throws SQLException {
    try {
      pstmt.setSQLXML(parameterIndex, xmlObject);
    } catch (SQLException e) {
      con.failed = true;
      throw e;
    }
  }
}
