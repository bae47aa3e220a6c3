/*
 * Builds a two-connection pool on an in-memory H2 database, creates and fills a table on one
 * borrowed connection, then frees it and reads the rows back on a second borrow.
 */
package com.melrira.gulli.MJDBC;

import java.io.PrintWriter;
import java.sql.ResultSet;

//a short use of the pool on H2 in memory, run as the README says
public class Example {

	public static void main(String[] args) throws Exception
	{
		E.setOutput(new PrintWriter(System.out));
		E.setDebugLevel(2);

		dbArbiterConnections pool = new dbArbiterConnections("org.h2.Driver","jdbc:h2:mem:example","sa","",2);

		dbConnection con = pool.getAnAvailableCon();
		con.st.executeUpdate("CREATE TABLE city (id INT PRIMARY KEY, name VARCHAR(40))");
		con.st.executeUpdate("INSERT INTO city VALUES (1,'Reykjavik'), (2,'Akureyri'), (3,'Selfoss')");
		// Freeing the connection returns it to the pool for the next getAnAvailableCon.
		con.freeConnection();

		con = pool.getAnAvailableCon();
		ResultSet rs = con.st.executeQuery("SELECT id, name FROM city ORDER BY id");
		while (rs.next())
			System.out.println(rs.getInt(1)+" "+rs.getString(2));
		rs.close();
		con.freeConnection();

		pool.shutdown();
		// Writes out any trace text still held in the buffer.
		E.flush();
	}
}
