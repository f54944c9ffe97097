/*
 * Checks that GDSError.getErrorMsg names a code from each block, 0 and the 11xx to 14xx ranges,
 * and gives an empty string for a code with no name.
 */
package com.zendanix.gds;

import static org.junit.Assert.*;

import org.junit.Test;

public class GDSErrorTest
{
	@Test
	public void namesCodesOfEachBlock()
	{
		assertEquals("GDS_OK", GDSError.getErrorMsg(0));
		assertEquals("GDS_MDR_SEG_NESTLEVEL_OUTOFSEQUENCE", GDSError.getErrorMsg(1110));
		assertEquals("GDS_MDR_FILE_NOTFOUND", GDSError.getErrorMsg(1130));
		assertEquals("GDS_MDR_FILE_IOEXCEPTION", GDSError.getErrorMsg(1131));
		assertEquals("GDS_CACHE_MDR_NOTFOUND", GDSError.getErrorMsg(1201));
		assertEquals("GDS_MESSAGE_PACKET_LAST_SENT", GDSError.getErrorMsg(1322));
		assertEquals("GDS_INVALID_APPLID", GDSError.getErrorMsg(1324));
		assertEquals("GDS_INVALID_SUBSETID", GDSError.getErrorMsg(1325));
		assertEquals("GDS_LOGGING_IO_EXCEPTION", GDSError.getErrorMsg(1404));
		// 1399 falls in a block that is in use, yet has no name.
		assertEquals("", GDSError.getErrorMsg(1399));
	}
}
