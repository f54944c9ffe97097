package com.zendanix.gds;

import java.util.Vector;

/**
 * Holds one GDS message as segment and element values checked against its MDR in GDSCache,
 * and converts it to and from the tagged message text.
 *
 * DEL, SEG and CEL are GDSCache's current DEL_TOKEN, SEG_TOKEN and CEL_TOKEN. The message is:
 * <pre>
 *   "001" "00000" mdrId(14) DEL version(2) [DEL applId(8) subsetId(4) actionCode] SEG
 *   segment ... SEG
 * </pre>
 * The bracketed part is present only when an application id, subset id or action code is set;
 * the application id is padded with spaces to 8 characters and a missing subset id is 4 spaces.
 * Each segment is segId(6) nestLevel(1) followed by its elements, the last one closed by SEG,
 * and the final SEG doubles that one, as at the end of an MDR. A composite element is
 * compId(4) nestLevel(1) DEL, and the elements after it belong to it until one is closed by DEL.
 * A simple element is elemId(4) value, closed by CEL when the next element is in the same
 * composite, by SEG when it is the last of its segment, and by DEL otherwise, which also closes
 * the open composite. getMsg puts two DEL tokens, the reserved length, in front.
 */
class GDSString
{
	private static final String MSG_HEADER = "00100000";	// "001" then "00000"
	static final int PACKET_HEADER_LEN = 10;

	private MDR mdr = null;
	private Vector segVec = new Vector();		// (SegmentValue Object)
	private SegmentValue curSeg = null;
	private ElementValue curComp = null;		// the open composite of curSeg
	private StringBuffer packetBuf = new StringBuffer();
	private int numOfPackets = 0;
	private int lastError = 0;
	int errCode = 0;
	String mdrId;
	int mdrVer;
	String actionCode;
	String applId;
	String subsetId;

	/**
	 * A segment of the message and its elements, in message order.
	 */
	class SegmentValue
	{
		MDR.Segment seg;
		Vector elemVec = new Vector();			// (ElementValue Object)
		SegmentValue parent;

		SegmentValue(MDR.Segment s, SegmentValue p)
		{
			seg = s;
			parent = p;
		}

		ElementValue getElemValAt(int idx)
		{
			if (idx < 0 || idx >= elemVec.size())
				return null;

			return (ElementValue) elemVec.elementAt(idx);
		}

		int countElemVal(MDR.Element e, ElementValue p)
		{
			int n = 0;
			for (int i = 0; i < elemVec.size(); i++)
			{
				ElementValue ev = getElemValAt(i);
				if (ev.elem == e && ev.parent == p)
					n++;
			}
			return n;
		}

		/**
		 * Adds an element under the open composite; a composite becomes the open one.
		 */
		int addElemVal(MDR.Element e, String value)
		{
			if (countElemVal(e, curComp) >= e.repeatFactor)
				return GDSError.GDS_MESSAGE_ELEM_REPEATFACTOR_REACHED;

			ElementValue ev = new ElementValue(e, value, curComp);
			elemVec.addElement(ev);
			if (e.dataType == 'X')
				curComp = ev;
			return 0;
		}

		/**
		 * Checks that every mandatory element directly under p (the segment itself when null) is
		 * present.
		 */
		int checkElemVals(ElementValue p)
		{
			for (int i = 0; i < seg.size(); i++)
			{
				MDR.Element e = seg.getElementAt(i);
				if (e.manOpt == 'M' && e.parent == (p == null ? null : p.elem) && countElemVal(e, p) == 0)
					return GDSError.GDS_MESSAGE_ELEM_MANDATORY_MISSING;
			}
			return 0;
		}
	}

	/**
	 * An element of the message; a composite's value is "".
	 */
	class ElementValue
	{
		MDR.Element elem;
		String value;
		ElementValue parent;

		ElementValue(MDR.Element e, String v, ElementValue p)
		{
			elem = e;
			value = v;
			parent = p;
		}
	}

	/**
	 * An empty message, to be encoded or rebuilt from packets.
	 */
	GDSString()
	{
	}

	/**
	 * Decodes a message; errCode is the result, and what was read before an error stays readable.
	 *
	 * @param message the message without its reserved length
	 */
	GDSString(String message)
	{
		errCode = parseMsg(message);
	}

	String getMDRId()
	{
		return mdrId;
	}

	String getMDRVer()
	{
		return (mdrVer < 10 ? "0" : "") + mdrVer;
	}

	int getLastError()
	{
		return lastError;
	}

	int sizeOfSegVal()
	{
		return segVec.size();
	}

	SegmentValue getSegValAt(int idx)
	{
		if (idx < 0 || idx >= segVec.size())
		{
			lastError = GDSError.GDS_MESSAGE_SEG_NOTFOUND;
			return null;
		}

		lastError = 0;
		return (SegmentValue) segVec.elementAt(idx);
	}

	private static String pad(String s, int len)
	{
		StringBuffer b = new StringBuffer(s == null ? "" : s);
		while (b.length() < len)
			b.append(' ');
		return b.toString();
	}

	private static boolean isToken(char c)
	{
		return c == GDSCache.DEL_TOKEN || c == GDSCache.SEG_TOKEN || c == GDSCache.CEL_TOKEN;
	}

	/**
	 * @return the index of the first token at or after from, or the length of s if none
	 */
	private static int nextToken(String s, int from)
	{
		int i = from;
		while (i < s.length() && !isToken(s.charAt(i)))
			i++;
		return i;
	}

	/**
	 * Selects the MDR of the message.
	 *
	 * @return 0, or 1201 when the cache holds no such MDR or the version is not a number
	 */
	int putMsgIdVer(String id, String ver)
	{
		mdrId = pad(id, MDR.MDR_ID_LEN);
		try
		{
			mdrVer = Integer.parseInt(ver);
			mdr = GDSCache.getMDR(mdrId, mdrVer);
		}
		catch (NumberFormatException e)
		{
			mdr = null;
		}
		errCode = (mdr == null ? GDSError.GDS_CACHE_MDR_NOTFOUND : 0);
		return errCode;
	}

	int putSegVal(String segId, char nestLevel)
	{
		if (mdr == null)
			return GDSError.GDS_CACHE_MDR_NOTFOUND;
		if (segId == null || segId.length() != MDR.MDR_SEG_ID_LEN)
			return GDSError.GDS_MESSAGE_SEG_ID_INVALID;

		MDR.Segment seg = mdr.getSegment(segId, nestLevel);
		if (seg == null)
			return GDSError.GDS_MESSAGE_SEG_ID_NOTINMDR;

		// The parent is the segment still open one level up: walk back from the last segment.
		SegmentValue parent = curSeg;
		while (parent != null && parent.seg.nestLevel >= nestLevel)
			parent = parent.parent;
		if (seg.parent != (parent == null ? null : parent.seg))
			return GDSError.GDS_MESSAGE_SEG_PARENT_MISSING;
		if (countSegVal(seg, parent) >= seg.repeatFactor)
			return GDSError.GDS_MESSAGE_SEG_REPEATFACTOR_REACHED;

		curSeg = new SegmentValue(seg, parent);
		curComp = null;
		segVec.addElement(curSeg);
		return 0;
	}

	/**
	 * Adds a simple element to the current segment, under the open composite.
	 */
	int putElemVal(String elemId, String value)
	{
		if (mdr == null)
			return GDSError.GDS_CACHE_MDR_NOTFOUND;
		if (curSeg == null)
			return GDSError.GDS_MESSAGE_SEG_NOTFOUND;

		MDR.Element e = curSeg.seg.getElement(elemId, (curComp == null ? null : curComp.elem));
		if (e == null || e.dataType == 'X')
			return GDSError.GDS_MESSAGE_ELEM_NOTINMDR;

		return curSeg.addElemVal(e, value);
	}

	/**
	 * Opens a composite element in the current segment, under the open composite.
	 */
	int putCompElem(String compId, char nestLevel)
	{
		if (mdr == null)
			return GDSError.GDS_CACHE_MDR_NOTFOUND;
		if (curSeg == null)
			return GDSError.GDS_MESSAGE_SEG_NOTFOUND;

		MDR.Element e = curSeg.seg.getCompElement(compId, nestLevel, (curComp == null ? null : curComp.elem));
		if (e == null)
			return GDSError.GDS_MESSAGE_ELEM_NOTINMDR;

		return curSeg.addElemVal(e, "");
	}

	int putCompEnd()
	{
		if (mdr == null)
			return GDSError.GDS_CACHE_MDR_NOTFOUND;
		if (curComp == null)
			return GDSError.GDS_MESSAGE_INVALID_ENDREPEAT;

		curComp = curComp.parent;
		return 0;
	}

	private int countSegVal(MDR.Segment seg, SegmentValue parent)
	{
		int n = 0;
		for (int i = 0; i < segVec.size(); i++)
		{
			SegmentValue sv = (SegmentValue) segVec.elementAt(i);
			if (sv.seg == seg && sv.parent == parent)
				n++;
		}
		return n;
	}

	/**
	 * Checks that every mandatory segment directly under parent (the message when null) is
	 * present.
	 */
	private int checkSegVals(SegmentValue parent)
	{
		for (int i = 0; i < mdr.sizeOfSegs(); i++)
		{
			MDR.Segment s = mdr.getSegmentAt(i);
			if (s.manOpt == 'M' && s.parent == (parent == null ? null : parent.seg) && countSegVal(s, parent) == 0)
				return GDSError.GDS_MESSAGE_SEG_MANDATORY_MISSING;
		}
		return 0;
	}

	/**
	 * Checks the whole message: mandatory segments and elements, and segments with no elements.
	 */
	private int checkMsg()
	{
		int rc = checkSegVals(null);
		for (int i = 0; i < segVec.size() && rc == 0; i++)
		{
			SegmentValue sv = (SegmentValue) segVec.elementAt(i);
			rc = (sv.elemVec.size() == 0 ? GDSError.GDS_MESSAGE_SEG_NO_ELEM : checkSegVals(sv));
			if (rc == 0)
				rc = sv.checkElemVals(null);
			for (int j = 0; j < sv.elemVec.size() && rc == 0; j++)
			{
				ElementValue ev = sv.getElemValAt(j);
				if (ev.elem.dataType == 'X')
					rc = sv.checkElemVals(ev);
			}
		}
		return rc;
	}

	/**
	 * Renders the message with the reserved length in front.
	 *
	 * @return the message, or null with the error in getLastError()
	 */
	String getMsg()
	{
		lastError = (mdr == null ? GDSError.GDS_CACHE_MDR_NOTFOUND : checkMsg());
		if (lastError != 0)
			return null;

		StringBuffer buf = new StringBuffer();
		buf.append(GDSCache.DEL_TOKEN).append(GDSCache.DEL_TOKEN).append(MSG_HEADER).append(mdrId)
			.append(GDSCache.DEL_TOKEN).append(getMDRVer());
		if (applId != null || subsetId != null || actionCode != null)
		{
			buf.append(GDSCache.DEL_TOKEN).append(pad(applId, MDR.APPL_ID_MAX_LEN))
				.append(pad(subsetId, MDR.MDR_SUBSET_ID_LEN)).append(actionCode == null ? "" : actionCode);
		}
		buf.append(GDSCache.SEG_TOKEN);

		for (int i = 0; i < segVec.size(); i++)
		{
			SegmentValue sv = (SegmentValue) segVec.elementAt(i);
			buf.append(sv.seg.id).append(sv.seg.nestLevel);
			for (int j = 0; j < sv.elemVec.size(); j++)
			{
				ElementValue ev = sv.getElemValAt(j);
				ElementValue next = sv.getElemValAt(j + 1);
				buf.append(ev.elem.id);
				if (ev.elem.dataType == 'X')
				{
					buf.append(ev.elem.nestLevel).append(GDSCache.DEL_TOKEN);
					if (next == null)
						buf.append(GDSCache.SEG_TOKEN);
				}
				else
					buf.append(ev.value).append(next == null ? GDSCache.SEG_TOKEN
						: (ev.parent != null && next.parent == ev.parent ? GDSCache.CEL_TOKEN : GDSCache.DEL_TOKEN));
			}
		}
		buf.append(GDSCache.SEG_TOKEN);
		return buf.toString();
	}

	/**
	 * Parses a message into this object through the put methods.
	 *
	 * @return error code
	 */
	private int parseMsg(String msg)
	{
		int len = (msg == null ? 0 : msg.length());
		int pos = MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN;
		int end, rc;

		if (len < MDR.MDR_MIN_LEN || !msg.startsWith("001") || msg.charAt(pos) != GDSCache.DEL_TOKEN)
			return GDSError.GDS_MESSAGE_PREMATURE_END;
		rc = putMsgIdVer(msg.substring(MDR.MDR_ID_OFFSET, pos), msg.substring(pos + 1, pos + 1 + MDR.MDR_VERSION_LEN));
		if (rc != 0)
			return rc;
		pos += 1 + MDR.MDR_VERSION_LEN;

		if (msg.charAt(pos) == GDSCache.DEL_TOKEN)
		{
			end = msg.indexOf(GDSCache.SEG_TOKEN, pos);
			if (end < pos + 1 + MDR.APPL_ID_MAX_LEN + MDR.MDR_SUBSET_ID_LEN)
				return GDSError.GDS_MESSAGE_PREMATURE_END;
			applId = msg.substring(pos + 1, pos + 1 + MDR.APPL_ID_MAX_LEN).trim();
			pos += 1 + MDR.APPL_ID_MAX_LEN;
			subsetId = msg.substring(pos, pos + MDR.MDR_SUBSET_ID_LEN).trim();
			actionCode = msg.substring(pos + MDR.MDR_SUBSET_ID_LEN, end);
			pos = end;
		}
		if (msg.charAt(pos) != GDSCache.SEG_TOKEN)
			return GDSError.GDS_MESSAGE_PREMATURE_END;
		pos++;

		// Segments, until the doubled SEG
		while (true)
		{
			if (pos >= len)
				return GDSError.GDS_MESSAGE_PREMATURE_END;
			if (msg.charAt(pos) == GDSCache.SEG_TOKEN)
				return checkMsg();
			if (isToken(msg.charAt(pos)))
				return GDSError.GDS_MESSAGE_DELIMITER_ERROR;
			end = nextToken(msg, pos);
			if (end >= len)
				return GDSError.GDS_MESSAGE_PREMATURE_END;
			end = Math.min(end, pos + MDR.MDR_SEG_ID_LEN);
			rc = putSegVal(msg.substring(pos, end), msg.charAt(end));
			if (rc != 0)
				return rc;
			pos = end + MDR.MDR_SEG_NESTLEVEL_LEN;

			// Elements, until the SEG closing the segment
			while (true)
			{
				if (pos >= len)
					return GDSError.GDS_MESSAGE_PREMATURE_END;
				if (msg.charAt(pos) == GDSCache.SEG_TOKEN)
				{
					pos++;
					break;
				}
				if (isToken(msg.charAt(pos)))
					return GDSError.GDS_MESSAGE_DELIMITER_ERROR;
				end = nextToken(msg, pos + MDR.MDR_ELEM_ID_LEN);
				if (end >= len)
					return GDSError.GDS_MESSAGE_PREMATURE_END;

				String id = msg.substring(pos, pos + MDR.MDR_ELEM_ID_LEN);
				MDR.Element e = curSeg.seg.getElement(id, (curComp == null ? null : curComp.elem));
				if (e != null && e.dataType == 'X')
				{
					rc = putCompElem(id, msg.charAt(pos + MDR.MDR_ELEM_ID_LEN));
					if (rc != 0)
						return rc;
					if (end != pos + MDR.MDR_ELEM_ID_LEN + MDR.MDR_ELEM_NESTLEVEL_LEN || msg.charAt(end) != GDSCache.DEL_TOKEN)
						return GDSError.GDS_MESSAGE_DELIMITER_ERROR;
					pos = end + 1;
				}
				else
				{
					rc = putElemVal(id, msg.substring(pos + MDR.MDR_ELEM_ID_LEN, end));
					if (rc != 0)
						return rc;
					if (msg.charAt(end) == GDSCache.DEL_TOKEN && curComp != null)
						putCompEnd();
					// SEG is left for the loop, which closes the segment on it.
					pos = (msg.charAt(end) == GDSCache.SEG_TOKEN ? end : end + 1);
				}
			}
		}
	}

	/**
	 * Adds a packet made by GDSEncoder.getPacket. Packet 1 is the message with its reserved
	 * length and carries sequence "001" where later packets have their header. Once the doubled
	 * SEG has arrived the message is parsed.
	 *
	 * @return 0 while packets are missing, 1322 when the message is complete, else an error code
	 */
	int putPacket(String pkt)
	{
		String endOfMsg = new StringBuffer().append(GDSCache.SEG_TOKEN).append(GDSCache.SEG_TOKEN).toString();
		int seq;

		if (packetBuf.indexOf(endOfMsg) >= 0)
			return GDSError.GDS_MESSAGE_PACKET_WAS_COMPLETE;
		if (pkt == null || pkt.length() < PACKET_HEADER_LEN)
			return GDSError.GDS_MESSAGE_PACKET_INVALID_SIZE;
		try
		{
			seq = Integer.parseInt(pkt.substring(2, 5));
		}
		catch (NumberFormatException e)
		{
			return GDSError.GDS_MESSAGE_PACKET_INVALID_BLOCKNUM;
		}
		if (seq != numOfPackets + 1)
			return GDSError.GDS_MESSAGE_PACKET_OUTOFORDER;

		numOfPackets = seq;
		packetBuf.append(pkt.substring(seq == 1 ? 2 : PACKET_HEADER_LEN));
		int end = packetBuf.indexOf(endOfMsg);
		if (end < 0)
			return 0;
		if (end + 2 < packetBuf.length())
			return GDSError.GDS_MESSAGE_END_FOUND;

		errCode = parseMsg(packetBuf.toString());
		return (errCode == 0 ? GDSError.GDS_MESSAGE_PACKET_LAST_SENT : errCode);
	}
}
