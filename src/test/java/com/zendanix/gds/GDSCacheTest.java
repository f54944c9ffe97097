/*
 * Exercises the static GDSCache through its public calls: adding MDRs with and without
 * replacement, bounding the number of entries, listing, parsing under the VAX token set, and
 * loading from a file or a URL. The cache is shared by every test in the JVM, so each test uses
 * MDR ids of its own and resets any global setting it changes in a finally block.
 */
package com.zendanix.gds;

import static com.zendanix.gds.GDSCodecTest.tokens;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GDSCacheTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An MDR in the printable file form, with one segment. */
	private static String mdrText(String id, String segId)
	{
		// Written with the printable DEL and SEG characters of data/, so callers map it through
		// tokens() unless they substitute the tokens themselves; the single segment is at nest
		// level 0 and holds element E001, and the doubled SEG ends the MDR.
		return "00100000" + id + "\u202001\u2030" + segId + "\u20200\u2020M\u20201\u2030E001\u2020A\u20201\u20209\u2020M\u20201\u2030\u2030";
	}

	private static int add(String id, String segId, boolean permanent, boolean replace)
	{
		// The version "01" matches the one inside the text, and getMDR later finds it by the
		// number 1.
		return GDSCache.addMDR(id, "01", tokens(mdrText(id, segId)), permanent, replace);
	}

	@Test
	public void addsRefusesDuplicatesAndReplaces()
	{
		// Each pass uses its own id, so one pass's refusal and replacement never meet the other's
		// entry.
		for (boolean permanent : new boolean[] { true, false })
		{
			String id = permanent ? "CACHEMAIN00001" : "CACHEOTHER0001";
			assertEquals(0, add(id, "SEGAAA", permanent, false));
			// Without the replace flag a second add is refused, and the lookup below shows the
			// first MDR kept.
			assertEquals(1202, add(id, "SEGBBB", permanent, false));
			assertNotNull(GDSCache.getMDR(id, 1).getSegment("SEGAAA", '0'));
			assertEquals(0, add(id, "SEGBBB", permanent, true));
			assertNotNull(GDSCache.getMDR(id, 1).getSegment("SEGBBB", '0'));
		}
	}

	@Test
	public void evictsOldestNonMainlineMDR()
	{
		// A limit of 0 is refused with 1203.
		assertEquals(1203, GDSCache.setMaxNumOfMDRs(0));
		assertEquals(0, GDSCache.setMaxNumOfMDRs(2));
		try
		{
			assertEquals(0, add("CACHEEVICT0001", "SEGAAA", false, false));
			assertEquals(0, add("CACHEEVICT0002", "SEGAAA", false, false));
			assertEquals(0, add("CACHEEVICT0003", "SEGAAA", false, false));
			// With room for two, adding the third drops the one added first.
			assertNull(GDSCache.getMDR("CACHEEVICT0001", 1));
			assertNotNull(GDSCache.getMDR("CACHEEVICT0002", 1));
			assertNotNull(GDSCache.getMDR("CACHEEVICT0003", 1));
		}
		finally
		{
			// Back to a larger limit so MDRs added by later tests are not evicted.
			GDSCache.setMaxNumOfMDRs(10);
		}
	}

	@Test
	public void listsCachedMDR()
	{
		assertEquals(0, add("CACHELIST00001", "SEGAAA", true, true));
		String listing = GDSCache.getMDRString("CACHELIST00001", "01");
		assertTrue(listing.contains("MDR Id: CACHELIST00001 Ver: 01"));
		// Segment lines are indented two spaces and element lines four, with fields joined by " +
		// ".
		assertTrue(listing.contains("  Segment: SEGAAA + 0 + M + 1\n    E001 + A + 1 + 9 + M + 1\n"));
		// An id that is not cached gives null, not an empty listing.
		assertNull(GDSCache.getMDRString("CACHENOTHERE01", "01"));
	}

	@Test
	public void parsesMDRInVAXTokens()
	{
		GDSCache.setSystem("VAX");
		try
		{
			// The raw text uses '@' and ':' in place of the printable DEL and SEG, and skips
			// tokens() because the VAX system is active.
			String vax = mdrText("CACHEVAX000001", "SEGVAX").replace('\u2020', '@').replace('\u2030', ':');
			assertEquals(0, GDSCache.addMDR("CACHEVAX000001", "01", vax, true, false));
		}
		finally
		{
			// DEFAULT again, so other tests that map through tokens() get the default tokens.
			GDSCache.setSystem("DEFAULT");
		}
		// The MDR parsed under VAX stays usable after the switch: its one segment holds one
		// element.
		assertEquals(1, GDSCache.getMDR("CACHEVAX000001", 1).getSegment("SEGVAX", '0').size());
	}

	@Test
	public void loadsSelectedMDRsFromFileAndURL() throws Exception
	{
		File file = tmp.newFile("mdr.txt");
		// UTF-8, because the printable token characters are outside ASCII.
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write(mdrText("CACHELOAD00001", "SEGAAA") + "\n" + mdrText("CACHELOAD00002", "SEGAAA") + "\n");
		out.close();

		// The selector is id followed by version, so only the first of the two MDRs in the file is
		// loaded.
		assertEquals(0, GDSCache.loadMDRFromFile(file.getPath(), "CACHELOAD0000101"));
		assertNotNull(GDSCache.getMDR("CACHELOAD00001", 1));
		assertNull(GDSCache.getMDR("CACHELOAD00002", 1));
		// The selector here is the id alone, and it picks the second MDR.
		assertEquals(0, GDSCache.loadMDRFromURL(file.toURI().toURL(), "CACHELOAD00002"));
		assertNotNull(GDSCache.getMDR("CACHELOAD00002", 1));

		File missing = new File(tmp.getRoot(), "missing.txt");
		// A missing file gives 1130 (GDS_MDR_FILE_NOTFOUND) by path and by URL alike.
		assertEquals(1130, GDSCache.loadMDRFromFile(missing.getPath(), null));
		assertEquals(1130, GDSCache.loadMDRFromURL(missing.toURI().toURL(), null));
	}
}
