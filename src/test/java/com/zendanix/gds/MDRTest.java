/*
 * Builds an MDR straight from text and checks how nest levels tie each segment to its parent.
 */
package com.zendanix.gds;

import static com.zendanix.gds.GDSCodecTest.tokens;
import static org.junit.Assert.*;

import org.junit.Test;

public class MDRTest
{
	private static MDR threeSegments(char thirdLevel)
	{
		return new MDR(tokens("00100000MDRTEST0000001\u202001\u2030"
			+ "SEGAAA\u20200\u2020O\u20201\u2030E001\u2020A\u20201\u20201\u2020O\u20201\u2030"
			+ "SEGBBB\u20200\u2020O\u20201\u2030E001\u2020A\u20201\u20201\u2020O\u20201\u2030"
			+ "SEGCCC\u2020" + thirdLevel + "\u2020O\u20201\u2030E001\u2020A\u20201\u20201\u2020O\u20201\u2030\u2030"));
	}

	@Test
	public void levelZeroSegmentResetsExpectedLevel()
	{
		MDR mdr = threeSegments('1');
		assertEquals(0, mdr.getErrorCode());
		// SEGBBB is at level 0, so it has no parent, and the level-1 SEGCCC hangs under it, the
		// latest level-0 segment, not under SEGAAA.
		assertNull(mdr.getSegmentAt(1).parent);
		assertSame(mdr.getSegmentAt(1), mdr.getSegmentAt(2).parent);
		// Jumping from level 0 to level 2 gives 1110 (GDS_MDR_SEG_NESTLEVEL_OUTOFSEQUENCE).
		assertEquals(1110, threeSegments('2').getErrorCode());
	}
}
