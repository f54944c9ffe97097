/*
 * Checks the static GDSLog: only one log file open at a time, text written only while logging, a
 * banner at start and at stop, and 1404 when the file cannot be opened.
 */
package com.zendanix.gds;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GDSLogTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void logsToFileUntilStopped() throws Exception
	{
		File log = new File(tmp.getRoot(), "gds.log");
		assertEquals(0, GDSLog.startLogging(log.getPath()));
		try
		{
			// A second start while the first log is open is refused with 1401.
			assertEquals(1401, GDSLog.startLogging(log.getPath()));
			assertEquals(0, GDSLog.printLog("first "));
			assertEquals(0, GDSLog.printLogNL("line"));
		}
		finally
		{
			// Stopped in finally so the shared logger is not left open for other tests.
			GDSLog.stopLogging();
		}
		assertFalse(GDSLog.isLogging());
		assertEquals(1402, GDSLog.printLogNL("after"));

		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text.startsWith("GDS logging starts at "));
		// printLog adds no newline, so both calls end up on one line.
		assertTrue(text.contains("\nfirst line\n"));
		assertTrue(text.contains("GDS logging stops at "));
		assertFalse(text.contains("after"));
	}

	@Test
	public void unopenableLogFileGivesIOException()
	{
		assertEquals(1404, GDSLog.startLogging(new File(tmp.getRoot(), "no/such/gds.log").getPath()));
		assertFalse(GDSLog.isLogging());
	}
}
