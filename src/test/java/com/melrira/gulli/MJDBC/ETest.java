/*
 * Tests the static trace E: messages at or under the debug level wait in a buffer until flush,
 * while autoflush writes each one at once.
 */
package com.melrira.gulli.MJDBC;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class ETest {

	@Test
	public void buffersUpToTheLevelUntilFlush()
	{
		StringWriter out = new StringWriter();
		// Flushing with no output attached drops text earlier tests left buffered, so out holds
		// only this test's messages.
		E.setOutput(null);
		E.setAutoFlush(false);
		E.flush();
		E.setOutput(new PrintWriter(out));
		E.setDebugLevel(1);

		E.debug("one",1);
		// Level 2 is above the set level 1 and is skipped, while level 0 passes.
		E.debug("dropped",2);
		E.debug("two",0);
		assertEquals("", out.toString());
		E.flush();
		assertTrue(out.toString(), out.toString().startsWith("one<br>two<br>"));
	}

	@Test
	public void autoflushWritesAtOnce()
	{
		StringWriter out = new StringWriter();
		E.setOutput(new PrintWriter(out));
		E.setAutoFlush(true);
		E.setDebugLevel(0);

		E.debug("now",0);
		assertEquals("now<br>"+System.lineSeparator(), out.toString());
	}
}
