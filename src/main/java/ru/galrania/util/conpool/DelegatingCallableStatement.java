/*
 * Wraps a driver CallableStatement so that each call on it is forwarded unchanged to the wrapped
 * statement. When the driver throws an SQLException, the code first marks the owning pooled
 * connection as failed and then rethrows the same exception. The constructor gives the statement
 * and the ReusableConnection to the DelegatingPreparedStatement parent, and keeps its own
 * CallableStatement-typed reference for out-parameter registration, out-parameter getters and
 * name-based setters. The only state shared with the parent is the inherited con object, whose
 * failed flag every catch block here sets. Only SQLException is caught, so runtime exceptions from
 * the driver reach the caller without touching the flag.
 */
package ru.galrania.util.conpool;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Every method follows one pattern: call stmt, return its result unchanged, and on SQLException
 * set con.failed before rethrowing. Because the exception object is rethrown rather than wrapped,
 * the caller sees the driver's own message, SQL state, vendor code and stack trace. The catch
 * never inspects the error, so a plain usage mistake, such as a wrong parameter name, also marks
 * the connection failed.
 */
public class DelegatingCallableStatement extends DelegatingPreparedStatement implements CallableStatement {
    /**
     * Typed as CallableStatement so the callable-only methods can be called without a cast. It
     * refers to the same object that the constructor passes to the parent, so both layers act on
     * one driver statement. The field is not final, so reassigning it would make this layer and
     * the parent work on different statements.
     */
    CallableStatement stmt;


    /**
     * The super call must come first, as Java requires, so this class's stmt field is still null
     * while the parent constructor runs. A null stmt is stored without a check. The first
     * forwarded call would then throw NullPointerException, which no catch here handles and which
     * leaves the failed flag untouched.
     */
    public DelegatingCallableStatement(ReusableConnection conn, CallableStatement stmt) {
        super(conn, stmt);

        this.stmt = stmt;
    }


    /**
     * Under JDBC, out parameters must be registered before the statement executes so the driver
     * knows which SQL type to fetch. The sqlType is a java.sql.Types code passed through as given,
     * and the index is 1-based.
     */
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        try {
            stmt.registerOutParameter(parameterIndex, sqlType);
        } catch (SQLException e) {
            // The flag is set before the rethrow, so any handler further up already sees the
            // connection marked as failed when it catches the exception.
            con.failed = true;
            throw e;
        }
    }

    /**
     * The scale is the number of digits after the decimal point for DECIMAL or NUMERIC out
     * parameters. It is forwarded unchanged, and the driver alone decides how to apply it.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        try {
            stmt.registerOutParameter(parameterIndex, sqlType, scale);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Reports on the most recent getter call on the wrapped statement. Each getter in this class
     * forwards to that same statement, so calling this right after one of them tells whether that
     * value was SQL NULL. Primitive getters such as getInt return 0 or false for NULL, so this is
     * the only way to tell NULL from a real zero.
     */
    public boolean wasNull() throws SQLException {
        try {
            return stmt.wasNull();
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Index-based getters read out parameters after execution. Whatever the driver returns,
     * including null, reaches the caller with no conversion, caching or copying in this class.
     */
    public String getString(int parameterIndex) throws SQLException {
        try {
            return stmt.getString(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Returns false for an SQL NULL under JDBC rules, so follow it with wasNull when NULL must be
     * told apart from false.
     */
    public boolean getBoolean(int parameterIndex) throws SQLException {
        try {
            return stmt.getBoolean(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Narrowing and range checks on the out value are done by the driver. A failed conversion
     * surfaces as an SQLException and marks the connection.
     */
    public byte getByte(int parameterIndex) throws SQLException {
        try {
            return stmt.getByte(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public short getShort(int parameterIndex) throws SQLException {
        try {
            return stmt.getShort(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Returns 0 for NULL, as do the other numeric primitive getters. For example, an out value of
     * NULL and one of 0 both yield 0 here, and only a wasNull call separates them.
     */
    public int getInt(int parameterIndex) throws SQLException {
        try {
            return stmt.getInt(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public long getLong(int parameterIndex) throws SQLException {
        try {
            return stmt.getLong(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public float getFloat(int parameterIndex) throws SQLException {
        try {
            return stmt.getFloat(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Floating-point conversion, rounding included, is entirely the driver's, since the value is
     * returned as received.
     */
    public double getDouble(int parameterIndex) throws SQLException {
        try {
            return stmt.getDouble(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The scale argument is passed straight to the driver's matching overload. The wrapper does no
     * rounding or rescaling of its own.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        try {
            return stmt.getBigDecimal(parameterIndex, scale);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The array the driver returns is handed back without being copied here.
     */
    public byte[] getBytes(int parameterIndex) throws SQLException {
        try {
            return stmt.getBytes(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Without a Calendar argument, the JVM's default time zone applies under JDBC. The Calendar
     * overloads below pass the caller's calendar instead.
     */
    public Date getDate(int parameterIndex) throws SQLException {
        try {
            return stmt.getDate(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Time getTime(int parameterIndex) throws SQLException {
        try {
            return stmt.getTime(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        try {
            return stmt.getTimestamp(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The Java type of the result is chosen by the driver from the registered SQL type. A caller
     * needing a specific class can use the getObject overload that takes a Class.
     */
    public Object getObject(int parameterIndex) throws SQLException {
        try {
            return stmt.getObject(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        try {
            return stmt.getBigDecimal(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The given typeMap is passed as is. This wrapper does not merge it with any connection-level
     * type map.
     */
    public Object getObject(int parameterIndex, Map<String, Class<?>> typeMap) throws SQLException {
        try {
            return stmt.getObject(parameterIndex, typeMap);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Returned Ref, Blob, Clob and Array objects come straight from the driver and are not
     * wrapped. Later calls on them bypass this class, so their SQLExceptions do not set
     * con.failed.
     */
    public Ref getRef(int parameterIndex) throws SQLException {
        try {
            return stmt.getRef(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Blob getBlob(int parameterIndex) throws SQLException {
        try {
            return stmt.getBlob(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Clob getClob(int parameterIndex) throws SQLException {
        try {
            return stmt.getClob(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Array getArray(int parameterIndex) throws SQLException {
        try {
            return stmt.getArray(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The calendar is forwarded unchanged, and the driver uses its time zone to build the returned
     * Date. The Time and Timestamp overloads below do the same.
     */
    public Date getDate(int parameterIndex, Calendar calendar) throws SQLException {
        try {
            return stmt.getDate(parameterIndex, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Time getTime(int parameterIndex, Calendar calendar) throws SQLException {
        try {
            return stmt.getTime(parameterIndex, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar calendar) throws SQLException {
        try {
            return stmt.getTimestamp(parameterIndex, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The typeName names a user-defined or REF type for the out parameter. It is forwarded
     * verbatim, and the driver checks that it matches the database's type name.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
        try {
            stmt.registerOutParameter(parameterIndex, sqlType, typeName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Name-based registration passes the procedure parameter name verbatim. How names are matched,
     * including case, is left to the driver.
     */
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        try {
            stmt.registerOutParameter(parameterName, sqlType);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        try {
            stmt.registerOutParameter(parameterName, sqlType, scale);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        try {
            stmt.registerOutParameter(parameterName, sqlType, typeName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The driver builds the URL object. A value it cannot parse as a URL fails inside the driver
     * with an SQLException, which marks the connection.
     */
    public URL getURL(int parameterIndex) throws SQLException {
        try {
            return stmt.getURL(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Name-based setters bind IN parameters by procedure parameter name. Each value goes to the
     * driver unchanged, with no null check or conversion here.
     */
    public void setURL(String parameterName, URL url) throws SQLException {
        try {
            stmt.setURL(parameterName, url);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The sqlType tells the driver which SQL type the NULL carries. Drivers can need it even
     * though no value is sent.
     */
    public void setNull(String parameterName, int sqlType) throws SQLException {
        try {
            stmt.setNull(parameterName, sqlType);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setBoolean(String parameterName, boolean value) throws SQLException {
        try {
            stmt.setBoolean(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setByte(String parameterName, byte value) throws SQLException {
        try {
            stmt.setByte(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setShort(String parameterName, short value) throws SQLException {
        try {
            stmt.setShort(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setInt(String parameterName, int value) throws SQLException {
        try {
            stmt.setInt(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setLong(String parameterName, long value) throws SQLException {
        try {
            stmt.setLong(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setFloat(String parameterName, float value) throws SQLException {
        try {
            stmt.setFloat(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setDouble(String parameterName, double value) throws SQLException {
        try {
            stmt.setDouble(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * A null value is forwarded as is. Whether that becomes SQL NULL or an error is up to the
     * driver.
     */
    public void setBigDecimal(String parameterName, BigDecimal value) throws SQLException {
        try {
            stmt.setBigDecimal(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setString(String parameterName, String value) throws SQLException {
        try {
            stmt.setString(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The caller's array is passed by reference. No copy is taken at this layer.
     */
    public void setBytes(String parameterName, byte[] value) throws SQLException {
        try {
            stmt.setBytes(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setDate(String parameterName, Date value) throws SQLException {
        try {
            stmt.setDate(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setTime(String parameterName, Time value) throws SQLException {
        try {
            stmt.setTime(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setTimestamp(String parameterName, Timestamp value) throws SQLException {
        try {
            stmt.setTimestamp(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The int-length overload forwards to the driver's int variant, not the long one further down.
     * The stream is neither read nor closed here, so the caller keeps ownership of it.
     */
    public void setAsciiStream(String parameterName, InputStream inputStream, int length) throws SQLException {
        try {
            stmt.setAsciiStream(parameterName, inputStream, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Forwards the stream and its length as given. Any check that the stream really holds length
     * bytes happens in the driver.
     */
    public void setBinaryStream(String parameterName, InputStream inputStream, int length) throws SQLException {
        try {
            stmt.setBinaryStream(parameterName, inputStream, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The scale only matters for decimal and numeric targets. Both it and targetSqlType go to the
     * driver unconverted.
     */
    public void setObject(String parameterName, Object value, int targetSqlType, int scale) throws SQLException {
        try {
            stmt.setObject(parameterName, value, targetSqlType, scale);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setObject(String parameterName, Object value, int targetSqlType) throws SQLException {
        try {
            stmt.setObject(parameterName, value, targetSqlType);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * With no target type, the driver infers the SQL type from the value's Java class.
     */
    public void setObject(String parameterName, Object value) throws SQLException {
        try {
            stmt.setObject(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The Reader is handed over unread. Its contents are consumed by the driver, not by this
     * method.
     */
    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
        try {
            stmt.setCharacterStream(parameterName, reader, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The calendar supplies the time zone the driver uses to store the Date. The Time and
     * Timestamp variants below follow the same rule.
     */
    public void setDate(String parameterName, Date value, Calendar calendar) throws SQLException {
        try {
            stmt.setDate(parameterName, value, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setTime(String parameterName, Time value, Calendar calendar) throws SQLException {
        try {
            stmt.setTime(parameterName, value, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setTimestamp(String parameterName, Timestamp value, Calendar calendar) throws SQLException {
        try {
            stmt.setTimestamp(parameterName, value, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The typeName identifies a user-defined or REF type for the NULL and is passed through
     * verbatim.
     */
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
        try {
            stmt.setNull(parameterName, sqlType, typeName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Name-based getters mirror the index-based ones above and differ only in how the out
     * parameter is located.
     */
    public String getString(String parameterName) throws SQLException {
        try {
            return stmt.getString(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public boolean getBoolean(String parameterName) throws SQLException {
        try {
            return stmt.getBoolean(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public byte getByte(String parameterName) throws SQLException {
        try {
            return stmt.getByte(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public short getShort(String parameterName) throws SQLException {
        try {
            return stmt.getShort(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * As with the index form, this returns 0 for SQL NULL, so pair it with wasNull.
     */
    public int getInt(String parameterName) throws SQLException {
        try {
            return stmt.getInt(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public long getLong(String parameterName) throws SQLException {
        try {
            return stmt.getLong(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public float getFloat(String parameterName) throws SQLException {
        try {
            return stmt.getFloat(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public double getDouble(String parameterName) throws SQLException {
        try {
            return stmt.getDouble(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The returned array is the driver's own and is not copied here.
     */
    public byte[] getBytes(String parameterName) throws SQLException {
        try {
            return stmt.getBytes(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Date getDate(String parameterName) throws SQLException {
        try {
            return stmt.getDate(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Time getTime(String parameterName) throws SQLException {
        try {
            return stmt.getTime(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        try {
            return stmt.getTimestamp(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Object getObject(String parameterName) throws SQLException {
        try {
            return stmt.getObject(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        try {
            return stmt.getBigDecimal(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The map is forwarded unchanged, exactly as in the index-based overload.
     */
    public Object getObject(String parameterName, Map<String, Class<?>> typeMap) throws SQLException {
        try {
            return stmt.getObject(parameterName, typeMap);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Ref getRef(String parameterName) throws SQLException {
        try {
            return stmt.getRef(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The Blob handle is returned unwrapped, so later failures on it do not reach the failed flag.
     */
    public Blob getBlob(String parameterName) throws SQLException {
        try {
            return stmt.getBlob(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Clob getClob(String parameterName) throws SQLException {
        try {
            return stmt.getClob(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Array getArray(String parameterName) throws SQLException {
        try {
            return stmt.getArray(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The calendar argument lets the driver read the stored value in the caller's time zone
     * instead of the default one.
     */
    public Date getDate(String parameterName, Calendar calendar) throws SQLException {
        try {
            return stmt.getDate(parameterName, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Time getTime(String parameterName, Calendar calendar) throws SQLException {
        try {
            return stmt.getTime(parameterName, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Timestamp getTimestamp(String parameterName, Calendar calendar) throws SQLException {
        try {
            return stmt.getTimestamp(parameterName, calendar);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public URL getURL(String parameterName) throws SQLException {
        try {
            return stmt.getURL(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The driver's RowId is returned directly, and its format and validity are driver-defined.
     */
    public RowId getRowId(int parameterIndex) throws SQLException {
        try {
            return stmt.getRowId(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public RowId getRowId(String parameterName) throws SQLException {
        try {
            return stmt.getRowId(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * NClob handles are returned unwrapped, as are the other LOB types, so work done on them later
     * skips this class's failure tracking.
     */
    public NClob getNClob(int parameterIndex) throws SQLException {
        try {
            return stmt.getNClob(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public NClob getNClob(String parameterName) throws SQLException {
        try {
            return stmt.getNClob(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The SQLXML object is returned as the driver produced it, so reading its content later goes
     * straight to the driver.
     */
    public SQLXML getSQLXML(int parameterIndex) throws SQLException {
        try {
            return stmt.getSQLXML(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException {
        try {
            return stmt.getSQLXML(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * NString getters return national character data exactly as the driver decodes it.
     */
    public String getNString(int parameterIndex) throws SQLException {
        try {
            return stmt.getNString(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public String getNString(String parameterName) throws SQLException {
        try {
            return stmt.getNString(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The returned Reader belongs to the driver. Reading it later does not pass through this
     * wrapper, so errors raised during reading do not set the failed flag.
     */
    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        try {
            return stmt.getNCharacterStream(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException {
        try {
            return stmt.getNCharacterStream(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Same ownership as the NCharacterStream getters: the caller reads the driver's Reader
     * directly.
     */
    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        try {
            return stmt.getCharacterStream(parameterIndex);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public Reader getCharacterStream(String parameterName) throws SQLException {
        try {
            return stmt.getCharacterStream(parameterName);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The driver converts the out value to the requested class. An unsupported target class makes
     * the driver throw SQLException, which marks the connection like any other failure.
     */
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        try {
            return stmt.getObject(parameterIndex, type);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        try {
            return stmt.getObject(parameterName, type);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The RowId goes to the driver unchanged, and its compatibility with the target database is
     * the driver's concern.
     */
    public void setRowId(String parameterName, RowId value) throws SQLException {
        try {
            stmt.setRowId(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setNString(String parameterName, String value) throws SQLException {
        try {
            stmt.setNString(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The long-length overload passes the length unchanged. The Reader is not read or closed here.
     */
    public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        try {
            stmt.setNCharacterStream(parameterName, reader, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * With no length given, the driver reads the Reader to its end. The caller still owns and
     * closes it.
     */
    public void setNCharacterStream(String parameterName, Reader reader) throws SQLException {
        try {
            stmt.setNCharacterStream(parameterName, reader);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The NClob object is bound as given. This wrapper does not copy its content.
     */
    public void setNClob(String parameterName, NClob value) throws SQLException {
        try {
            stmt.setNClob(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * A Reader-backed NClob with an explicit length. Both the Reader and the length are forwarded
     * untouched.
     */
    public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
        try {
            stmt.setNClob(parameterName, reader, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setNClob(String parameterName, Reader reader) throws SQLException {
        try {
            stmt.setNClob(parameterName, reader);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Binds Clob data from a Reader with a known length. The driver decides whether to read it at
     * once or at execution.
     */
    public void setClob(String parameterName, Reader reader, long length) throws SQLException {
        try {
            stmt.setClob(parameterName, reader, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setClob(String parameterName, Reader reader) throws SQLException {
        try {
            stmt.setClob(parameterName, reader);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Binds an existing Clob object by reference, with no copy at this layer.
     */
    public void setClob(String parameterName, Clob value) throws SQLException {
        try {
            stmt.setClob(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * InputStream-backed Blob with a length. Neither the stream nor the length is checked here.
     */
    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
        try {
            stmt.setBlob(parameterName, inputStream, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
        try {
            stmt.setBlob(parameterName, inputStream);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Binds an existing Blob object as given.
     */
    public void setBlob(String parameterName, Blob value) throws SQLException {
        try {
            stmt.setBlob(parameterName, value);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The SQLXML object is forwarded as is, and its content is read by the driver when it needs
     * it.
     */
    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
        try {
            stmt.setSQLXML(parameterName, xmlObject);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The long-length overload goes to the driver's long variant, unlike the int overload earlier.
     * The stream stays open and owned by the caller.
     */
    public void setAsciiStream(String parameterName, InputStream inputStream, long length) throws SQLException {
        try {
            stmt.setAsciiStream(parameterName, inputStream, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * With no length, the driver reads the ASCII stream to its end.
     */
    public void setAsciiStream(String parameterName, InputStream inputStream) throws SQLException {
        try {
            stmt.setAsciiStream(parameterName, inputStream);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Binary data with a long length is forwarded unchanged. A mismatch between the length and the
     * stream's real size surfaces from the driver as an SQLException.
     */
    public void setBinaryStream(String parameterName, InputStream inputStream, long length) throws SQLException {
        try {
            stmt.setBinaryStream(parameterName, inputStream, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * With no length, the driver consumes the stream to its end.
     */
    public void setBinaryStream(String parameterName, InputStream inputStream) throws SQLException {
        try {
            stmt.setBinaryStream(parameterName, inputStream);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * Character data with a long length goes to the driver's long overload. The Reader is left for
     * the caller to close.
     */
    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        try {
            stmt.setCharacterStream(parameterName, reader, length);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }

    /**
     * The no-length character stream variant is the last setter of the same pattern: forward, and
     * on SQLException mark the connection before rethrowing.
     */
    public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
        try {
            stmt.setCharacterStream(parameterName, reader);
        } catch (SQLException e) {
            con.failed = true;
            throw e;
        }
    }
}
