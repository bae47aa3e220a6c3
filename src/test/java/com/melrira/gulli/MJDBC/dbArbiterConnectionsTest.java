/*
 * Exercises the connection pool against in-memory H2 databases. It covers distinct connections
 * sharing one database, reuse of a freed connection, blocking while every connection is taken,
 * driver and URL failures reported through E, and two threads racing for connections. Each test
 * names its own database, so tables don't carry over between tests.
 */
package com.melrira.gulli.MJDBC;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

public class dbArbiterConnectionsTest {

	static final String H2 = "org.h2.Driver";

	@Test(timeout = 10000)
	public void handsOutFreesAndShutsDown() throws Exception
	{
		// A level of -1 keeps pool messages out of the trace.
		E.setDebugLevel(-1);
		dbArbiterConnections pool = new dbArbiterConnections(H2,"jdbc:h2:mem:pool","sa","",2);
		assertEquals(2, pool.getNumAllocatedCon());

		dbConnection a = pool.getAnAvailableCon();
		dbConnection b = pool.getAnAvailableCon();
		assertNotSame(a, b);
		a.st.executeUpdate("CREATE TABLE t (v INT)");
		a.st.executeUpdate("INSERT INTO t VALUES (7)");
		// b sees the row written through a because both open the same named in-memory database.
		ResultSet rs = b.st.executeQuery("SELECT v FROM t");
		assertTrue(rs.next());
		assertEquals(7, rs.getInt(1));

		b.freeConnection();
		// b is the only free connection, so the next borrow must return it.
		assertSame(b, pool.getAnAvailableCon());
		pool.shutdown();
		assertTrue(a.db.isClosed());
		assertTrue(b.db.isClosed());
	}

	@Test
	public void waitsUntilAConnectionIsFreed() throws Exception
	{
		E.setDebugLevel(-1);
		dbArbiterConnections pool = new dbArbiterConnections(H2,"jdbc:h2:mem:wait","sa","",2);
		pool.getAnAvailableCon();
		dbConnection b = pool.getAnAvailableCon();
		// Buffering at level 0 on an emptied trace lets the test measure what the blocked waiter
		// writes.
		E.setAutoFlush(false);
		E.setDebugLevel(0);
		E.flush();

		FutureTask<dbConnection> waiter = new FutureTask<>(pool::getAnAvailableCon);
		Thread t = new Thread(waiter);
		t.setDaemon(true);
		t.start();
		try {
			waiter.get(300, TimeUnit.MILLISECONDS);
			fail("returned while every connection was taken");
		} catch (TimeoutException expected) {}
		// A waiter that logged on every retry would have grown the buffer past 100 characters
		// within 300 ms.
		assertTrue("the wait fills the trace", E.msg.length() < 100);

		b.freeConnection();
		assertSame(b, waiter.get(10, TimeUnit.SECONDS));
		pool.shutdown();
	}

	@Test
	public void driverAndConnectionFailuresReachTheTrace() throws Exception
	{
		StringWriter trace = new StringWriter();
		E.setOutput(new PrintWriter(trace));
		E.setAutoFlush(true);
		E.setDebugLevel(0);

		try {
			new dbArbiterConnections("no.such.Driver","jdbc:h2:mem:x","sa","",1);
			fail("unknown driver loaded");
		} catch (ClassNotFoundException expected) {}
		assertTrue(trace.toString().contains("Problems loading JDBC driver"));

		try {
			// The H2 driver is loaded, but no driver accepts this URL, so opening a connection
			// throws SQLException.
			new dbArbiterConnections(H2,"jdbc:nosuch:db","sa","",1);
			fail("a URL no driver takes connected");
		} catch (SQLException expected) {}
		assertTrue(trace.toString().contains("Problems initing connection"));
	}

	@Test(timeout = 10000)
	public void twoThreadsGetTwoConnections() throws Exception
	{
		E.setDebugLevel(-1);
		dbArbiterConnections pool = new dbArbiterConnections(H2,"jdbc:h2:mem:race","sa","",2);
		//the first thread to take a connection waits in the trace until the second has taken one
		E.setOutput(new PrintWriter(new Writer() {
			int seen;
			public synchronized void write(char[] c, int off, int len) {
				if (!new String(c,off,len).startsWith("A connection is available")) return;
				// write is synchronized, so wait releases the lock and the second thread's write
				// can reach notifyAll.
				if (seen++ == 0) try { while (seen < 2) wait(); } catch (InterruptedException e) {}
				else notifyAll();
			}
			public void flush() {}
			public void close() {}
		}));
		E.setAutoFlush(true);
		E.setDebugLevel(2);
		FutureTask<dbConnection> first = new FutureTask<>(pool::getAnAvailableCon);
		new Thread(first).start();
		dbConnection second = pool.getAnAvailableCon();
		E.setDebugLevel(-1);
		// Had both threads claimed the same connection, these would be one object.
		assertNotSame(second, first.get());
		pool.shutdown();
	}
}
