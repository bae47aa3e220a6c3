/*
 * Checks a single connection's claim flag: takeConnection succeeds only while free, freeConnection
 * clears it, and closeConnection closes both statement and database connection.
 */
package com.melrira.gulli.MJDBC;

import static org.junit.Assert.*;

import org.junit.Test;

public class dbConnectionTest {

	@Test
	public void takeFreeAndClose() throws Exception
	{
		E.setDebugLevel(-1);
		dbConnection con = new dbConnection("jdbc:h2:mem:one","sa","");
		assertTrue(con.takeConnection());
		assertFalse(con.takeConnection());
		con.freeConnection();
		assertTrue(con.takeConnection());

		con.closeConnection();
		assertTrue(con.st.isClosed());
		assertTrue(con.db.isClosed());
	}
}
