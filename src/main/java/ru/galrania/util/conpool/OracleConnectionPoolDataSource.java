/*
 * Builds an OracleDataSource from the JDBC URL, user and password that also go to the superclass,
 * and serves both getConnection overrides straight from it, unwrapped.
 */
package ru.galrania.util.conpool;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.pool.OracleDataSource;

public class OracleConnectionPoolDataSource extends ConnectionPoolDataSource {

    OracleDataSource ods;

    public OracleConnectionPoolDataSource(String jdbcSource, String dbuser, String dbpass) {
        super(jdbcSource, dbuser, dbpass);
        // OracleDataSource's constructor declares SQLException, so it is rethrown unchecked with
        // the cause kept, leaving this constructor free of checked exceptions.
        try {
            ods = new OracleDataSource();
        } catch (SQLException e) {
          throw new RuntimeException("Can't init OracleDataSource: "+e, e);
        }
        ods.setURL(jdbcSource);
        ods.setUser(dbuser);
        ods.setPassword(dbpass);
    }


    @Override
    public Connection getConnection() throws SQLException {
        return ods.getConnection();
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return ods.getConnection(username, password);
    }

}
