package test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the two programs as their users do, on a config file for a new in-memory H2 database.
 */
class ProgramsTest {

  @TempDir
  Path dir;

  /**
   * Runs main on a new config, checks that it printed nothing to System.err, and returns what it
   * printed to System.out.
   */
  private String run(final String name, final Program main) throws Exception {
    Path config = dir.resolve(name + ".properties");
    Files.writeString(config, "jdbcSource=jdbc:h2:mem:" + name + "\ndbuser=sa\ndbpass=\n");
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    ByteArrayOutputStream errors = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    System.setErr(new PrintStream(errors, true));
    try {
      main.run(new String[] {config.toString()});
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    assertEquals("", errors.toString());
    return printed.toString();
  }

  interface Program {
    void run(String[] args) throws Exception;
  }

  @Test
  void simpleTestMakesTableOnNewDatabase() throws Exception {
    String printed = run("simple", SimpleTest::main);
    assertTrue(printed.contains("a=1 b=test1"), printed);
  }

  @Test
  void perfTestRunsBothRoundsWithoutErrors() throws Exception {
    String printed = run("perf", PerfTest::main);
    assertEquals(2, printed.split("ops/sec", -1).length - 1, printed);
  }
}
