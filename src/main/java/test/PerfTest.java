/*
 * Benchmarks a connection pool built from a properties file by timing repeated get-and-close
 * cycles, first on one thread and then across numThreads concurrent threads. Each TestThread works
 * through the pool as a DataSource and counts its finished attempts in a public field. When its
 * loop ends, it decrements a shared Counter. The main thread waits on that Counter, redrawing
 * every thread's progress about once a second until it reaches zero. Throughput is then reported
 * as operations per second of wall-clock time.
 */
package test;

import java.io.FileInputStream;
import java.sql.Connection;
import java.util.Properties;

import javax.sql.DataSource;

import ru.galrania.util.conpool.ConnectionPool;

public class PerfTest
{
  final static int numThreads = 10;

  public PerfTest()
  {
  }

  public static void main(String[] args)
  {
    PerfTest pt = new PerfTest();
    pt.run(args);
  }

  void run(String[] args)
  {
    try
    {
      Properties config = new Properties();
      if (args.length<1)
      {
        System.out.println("Usage: PerfTest config_file");
        return;
      }
      System.out.println("Loading config");
      // Try-with-resources closes the file even when load throws.
      try (FileInputStream in = new FileInputStream(args[0]))
      {
        config.load(in);
      }
      System.out.println("Creating connection pool");
      ConnectionPool pool = new ConnectionPool(config);

      System.out.println("One thread test.");
      Connection con = null;
      long stm = System.currentTimeMillis();
      int cnt = 1000000;
      for (int i=0; i<cnt; i++)
      {
        con = pool.getConnection();
        con.close();
      }

      long rtm = System.currentTimeMillis()-stm;
      // Multiplying by the long literal 1000l makes the product long before dividing, converting
      // milliseconds to seconds; for example, 1,000,000 ops in 2,000 ms gives 500,000 ops/sec.
      System.out.println("One thread test ended in " + rtm + "ms perf=" + cnt*1000l/rtm + " ops/sec");

      System.out.println("Multi thread test.");
      stm = System.currentTimeMillis();
      cnt = 100000;
      // The Counter starts at numThreads, and each thread decreases it once on exit, so it reaches
      // zero only after every thread has finished its loop.
      Counter counter = new Counter(numThreads);
      TestThread[] thrds = new TestThread[numThreads];
      for (int i=0; i<numThreads; i++)
      {
        thrds[i] = new TestThread(pool, cnt, counter);
        thrds[i].start();
      }
      StringBuffer sb = new StringBuffer(256);
      // Print progress every second until all threads have finished
      while (counter.getCounter()>0)
      {
        synchronized (counter)
        {
          // The wait must hold the counter's monitor. It returns early on notifyAll when the count
          // hits zero and otherwise times out after about a second, triggering a progress redraw.
          counter.wait(1000);
        }
        sb.setLength(0);
        // The carriage return moves the cursor back so each progress line overwrites the previous
        // one.
        sb.append("\rCurrent counters:");
        for (int sc=0; sc<numThreads; sc++)
        {
          sb.append(' ');
          sb.append(thrds[sc].cur_cnt);
        }
        System.out.print(sb);
        System.out.flush();
      }
      rtm = System.currentTimeMillis()-stm;
      // The total work is cnt per thread times numThreads, 100,000 × 10 = 1,000,000 operations.
      System.out.println("Multi thread test ended in " + rtm + "ms perf=" + cnt*numThreads*1000l/rtm + " ops/sec");
      pool.shutdown();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  class Counter
  {
    int counter;

    public Counter()
    {
      counter = 0;
    }

    public Counter(int val)
    {
      counter = val;
    }

    public synchronized void increase()
    {
      counter++;
    }

    public synchronized void decrease()
    {
      counter--;
      // This wakes the main thread blocked in wait so it can finish without waiting out the rest
      // of its second.
      if (counter==0) notifyAll();
    }

    public synchronized int getCounter()
    {
      return counter;
    }
  }

  class TestThread extends Thread
  {
    DataSource ds;
    int cnt;
    Counter counter;
    /**
     * The main thread reads this field while drawing progress.
     */
    public int cur_cnt = 0;

    public TestThread(DataSource ds, int cnt, Counter counter)
    {
      this.ds = ds;
      this.cnt = cnt;
      this.counter = counter;
    }

    @Override
    public void run()
    {
      Connection con = null;
      cur_cnt = 0;
      while (cur_cnt<cnt)
      {
        try
        {
          con = ds.getConnection();
          con.close();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
        // The count advances even when getting or closing throws, so each thread makes exactly cnt
        // attempts.
        cur_cnt++;
      }
      counter.decrease();
    }
  }
}
