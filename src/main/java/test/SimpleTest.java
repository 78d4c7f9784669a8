/*
 * Smoke-tests a connection pool configured from the properties file named by the first argument.
 * It borrows one connection, recreates the table cp_test, inserts one row and prints it back, then
 * closes everything and shuts the pool down. A message is printed before each step, and any
 * exception other than a failed drop skips the remaining steps and prints its stack trace.
 */
package test;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import ru.galrania.util.conpool.ConnectionPool;

public class SimpleTest
{
  public static void main(String[] args)
  {
    try
    {
      Properties config = new Properties();
      if (args.length<1)
      {
        System.out.println("Usage: SimpleTest config_file");
        return;
      }
      System.out.println("Loading config");
      try (FileInputStream in = new FileInputStream(args[0]))
      {
        config.load(in);
      }
      System.out.println("Creating connection pool");
      ConnectionPool pool = new ConnectionPool(config);
      System.out.println("Requesting connection");
      Connection con = pool.getConnection();
      System.out.println("Create statement");
      Statement stmt = con.createStatement();

      System.out.println("Drop table");
      // The drop has its own catch so a missing table on a first run doesn't abort the test.
      try
      {
        stmt.execute("drop table cp_test");
      }
      catch (SQLException ex)
      {
        System.out.println("No table to drop: "+ex.getMessage());
      }

      System.out.println("Create table");
      stmt.execute("create table cp_test (a integer, b varchar(32))");
      System.out.println("Insert data");
      stmt.execute("insert into cp_test (a,b) values (1, 'test1')");
      System.out.println("Query data");
      ResultSet rs = stmt.executeQuery("select a,b from cp_test");
      while (rs.next())
      {
        System.out.println("a="+rs.getInt(1)+" b="+rs.getString(2));
      }
      // The result set, then the statement, then the connection are closed innermost first, and
      // all before the pool is shut down.
      System.out.println("Close result set");
      rs.close();
      System.out.println("Close statement");
      stmt.close();
      System.out.println("Free connection");
      con.close();

      System.out.println("Shutdown connection pool");
      pool.shutdown();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
