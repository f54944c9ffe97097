/*
 * Drives GDSString directly through its put methods, its decoding constructor and putPacket, and
 * checks the error code each rule in GDSString returns. The rules are traced against the
 * GDSCOMPTEST001 MDR in data/mdr.txt. In it, CMPSEG may appear once, NSTSEG nests under it, and
 * CMPSEG's composite CMP1 holds CA01 and CA02.
 */
package com.zendanix.gds;

import static com.zendanix.gds.GDSCodecTest.tokens;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class GDSStringTest
{
	/**
	 * The header without the reserved length, in printable form; tests append segments to it and
	 * map the result through tokens().
	 */
	private static final String HEADER = "00100000GDSCOMPTEST001\u202001\u2030";

	@BeforeClass
	public static void loadMDRs()
	{
		assertEquals(0, GDSCache.loadMDRFromFile("data/mdr.txt", null));
	}

	private static GDSString compTest()
	{
		GDSString encoder = new GDSString();
		assertEquals(0, encoder.putMsgIdVer("GDSCOMPTEST001", "01"));
		return encoder;
	}

	@Test
	public void unknownMDRFailsEveryPut()
	{
		GDSString encoder = new GDSString();
		// "X1" is not a number, so no MDR is selected.
		assertEquals(1201, encoder.putMsgIdVer("GDSCOMPTEST001", "X1"));
		assertEquals(1201, encoder.putMsgIdVer("NOSUCHMDR", "01"));
		assertEquals(1201, encoder.putSegVal("CMPSEG", '0'));
		assertEquals(1201, encoder.putElemVal("C001", "ONE"));
		assertNull(encoder.getMsg());
		assertEquals(1201, encoder.getLastError());
	}

	@Test
	public void segmentRules()
	{
		GDSString encoder = compTest();
		// No segment exists yet, so this gives GDS_MESSAGE_SEG_NOTFOUND.
		assertEquals(1308, encoder.putElemVal("C001", "ONE"));
		// Three characters fail the 6-character segment id check.
		assertEquals(1310, encoder.putSegVal("CMP", '0'));
		assertEquals(1309, encoder.putSegVal("CMPSEG", '1'));
		// NSTSEG needs an open CMPSEG above it, so this gives SEG_PARENT_MISSING.
		assertEquals(1307, encoder.putSegVal("NSTSEG", '1'));
		assertEquals(0, encoder.putSegVal("CMPSEG", '0'));
		// CMPSEG's repeat factor is 1, so a second one at the top is refused.
		assertEquals(1312, encoder.putSegVal("CMPSEG", '0'));
		assertNull(encoder.getMsg());
		// The one segment has no elements, so checkMsg stops with SEG_NO_ELEM.
		assertEquals(1314, encoder.getLastError());
	}

	@Test
	public void elementRules()
	{
		GDSString encoder = compTest();
		assertEquals(0, encoder.putSegVal("CMPSEG", '0'));
		// CA01 is only found under CMP1, not at the top of the segment.
		assertEquals(1316, encoder.putElemVal("CA01", "A1"));
		// putElemVal refuses a composite, which must be opened with putCompElem.
		assertEquals(1316, encoder.putElemVal("CMP1", ""));
		assertEquals(1316, encoder.putCompElem("CMP1", '2'));
		assertEquals(1306, encoder.putCompEnd());
		assertEquals(0, encoder.putCompElem("CMP1", '1'));
		assertEquals(0, encoder.putElemVal("CA01", "A1"));
		// Repeats are counted per composite value, so a second CA01 in the same CMP1 is refused.
		assertEquals(1318, encoder.putElemVal("CA01", "A2"));
		assertEquals(0, encoder.putCompEnd());
		assertEquals(0, encoder.putCompElem("CMP1", '1'));
		assertEquals(0, encoder.putElemVal("CA02", "42"));
		assertEquals(0, encoder.putCompEnd());
		// CMP1 was accepted twice and is refused the third time, so its repeat factor is 2.
		assertEquals(1318, encoder.putCompElem("CMP1", '1'));
		assertEquals(0, encoder.putElemVal("C001", "ONE"));
		// the second composite has no CA01
		assertNull(encoder.getMsg());
		assertEquals(1317, encoder.getLastError());
	}

	@Test
	public void mandatoryItemsAreChecked()
	{
		GDSString encoder = compTest();
		assertNull(encoder.getMsg());
		// An empty message fails checkSegVals(null) with SEG_MANDATORY_MISSING.
		assertEquals(1313, encoder.getLastError());
		assertEquals(0, encoder.putSegVal("CMPSEG", '0'));
		assertEquals(0, encoder.putElemVal("C002", "TWO"));
		assertNull(encoder.getMsg());
		assertEquals(1317, encoder.getLastError());
		// Decoding also ends in checkMsg, so it reports the same code.
		assertEquals(1317, new GDSString(tokens(HEADER + "CMPSEG0C002TWO\u2030\u2030")).errCode);
	}

	@Test
	public void decodingRejectsMalformedMessages()
	{
		String good = tokens(HEADER + "CMPSEG0C001ONE\u2030\u2030");
		assertEquals(0, new GDSString(good).errCode);
		// Cut to 20 characters, the text fails the header check.
		assertEquals(1302, new GDSString(good.substring(0, 20)).errCode);
		assertEquals(1302, new GDSString("X" + good.substring(1)).errCode);
		// Without the doubled SEG, the segment loop runs past the end of the text.
		assertEquals(1302, new GDSString(good.substring(0, good.length() - 1)).errCode);
		assertEquals(1201, new GDSString(good.replace(GDSCache.DEL_TOKEN + "01", GDSCache.DEL_TOKEN + "09")).errCode);
		// A DEL where an element id should start is a delimiter error.
		assertEquals(1305, new GDSString(tokens(HEADER + "CMPSEG0\u2020C001ONE\u2030\u2030")).errCode);
		// "CMP" stops at a token, so only 3 characters reach the segment id length check.
		assertEquals(1310, new GDSString(tokens(HEADER + "CMP\u2030\u2030")).errCode);
		assertEquals(1314, new GDSString(tokens(HEADER + "CMPSEG0\u2030\u2030")).errCode);

		GDSString partial = new GDSString(tokens(HEADER + "CMPSEG0C001ONE\u2030NSTSEG1N00XB\u2030\u2030"));
		// N00X is not an NSTSEG element, but both segments added before it stay readable.
		assertEquals(1316, partial.errCode);
		assertEquals(2, partial.sizeOfSegVal());
		assertEquals("ONE", partial.getSegValAt(0).getElemValAt(0).value);
		assertNull(partial.getSegValAt(2));
		// The out-of-range lookup just above set lastError to SEG_NOTFOUND.
		assertEquals(1308, partial.getLastError());
	}

	@Test
	public void packetRules()
	{
		String msg = tokens("\u2020\u2020" + HEADER + "CMPSEG0C001ONE\u2030\u2030");
		String next = tokens("\u2020\u2020002000000");
		GDSString s = new GDSString();
		// 9 characters is shorter than the 10-character packet header.
		assertEquals(1321, s.putPacket(msg.substring(0, 9)));
		// The sequence becomes "0X1", which is not a number.
		assertEquals(1319, s.putPacket(msg.replace("001", "0X1")));
		// Sequence 2 arrives before packet 1.
		assertEquals(1320, s.putPacket(next + msg.substring(20)));
		// Packet 1 is read from characters 2 to 4 as "001"; with no doubled SEG yet, it returns 0.
		assertEquals(0, s.putPacket(msg.substring(0, 20)));
		// Sequence 2 now fits, but text follows the doubled SEG, so this gives END_FOUND without
		// parsing.
		assertEquals(1301, s.putPacket(next + msg.substring(20) + "MORE"));
		// Once the buffer holds the doubled SEG, any further packet gets WAS_COMPLETE.
		assertEquals(1323, s.putPacket(tokens("\u2020\u2020003000000ONE")));

		GDSString bad = new GDSString();
		// A one-packet message is parsed at once, and the parse error is returned as it is.
		assertEquals(1316, bad.putPacket(msg.replace("C001", "C00X")));
	}
}
