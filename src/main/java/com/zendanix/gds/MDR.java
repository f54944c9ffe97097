/*
 * Parses a fixed-layout MDR text buffer into segments, each with an ordered list of elements, and
 * links both into parent chains. The constructor runs parseMDR once. It checks the MDR id and
 * version, then splits the rest into header and body pieces that each end in SEG_TOKEN. Each pair
 * becomes a Segment, whose constructor parses the header and then the body. A final pass sets
 * segment parents from their nesting digits. Any failure stops parsing and leaves a nonzero
 * GDSError code in errCode, while segments already added stay in the list; lookups then search the
 * lists by id, nesting level and parent identity.
 */
package com.zendanix.gds;

import java.util.Vector;

/**
 * Parses an MDR buffer into its segments and their elements.
 */
class MDR
{
	static final int APPL_ID_MAX_LEN				=  8;
	static final int APPL_ID_MIN_LEN				=  1;
	/**
	 * MDR_MIN_LEN is checked before any field is read. The other *_LEN values are exact field
	 * widths, except the size and repeat-factor ones, which only cap the number of digits.
	 */
	static final int MDR_MIN_LEN					= 27;
	static final int MDR_ID_OFFSET					=  8;
	static final int MDR_ID_LEN						= 14;
	static final int MDR_VERSION_LEN				=  2;
	static final int MDR_SUBSET_ID_LEN				=  4;
	static final int MDR_SEG_ID_LEN					=  6;
	static final int MDR_SEG_NESTLEVEL_LEN			=  1;
	static final int MDR_SEG_MANOPT_LEN				=  1;
	static final int MDR_SEG_REPEATFACTOR_LEN		=  3;
	static final int MDR_ELEM_ID_LEN				=  4;
	static final int MDR_ELEM_DATATYPE_LEN			=  1;
	static final int MDR_ELEM_NESTLEVEL_LEN			=  1;
	static final int MDR_ELEM_MINSIZE_LEN			=  3;
	static final int MDR_ELEM_MAXSIZE_LEN			=  3;
	static final int MDR_ELEM_MANOPT_LEN			=  1;
	static final int MDR_ELEM_REPEATFACTOR_LEN		=  3;

	/**
	 * Kept whole; parseMDR walks it by index and copies out the segment pieces.
	 */
	private String mdrBuf;
	private Vector<Segment> segmentList;		// (Segment Object)
	/**
	 * 0 when parseMDR succeeded, otherwise the first GDSError code it met.
	 */
	private int errCode;
	/**
	 * Set by parseMDR from the buffer; left unset when parsing fails before reaching them.
	 */
	String mdrId;
	int mdrVer;

	/**
	 * One element definition. Composite ('X') elements read their nesting digit from the buffer,
	 * while other elements derive nestLevel from their parent. parent points at the enclosing
	 * composite.
	 */
	class Element
	{
		String id;
		char dataType;
		char nestLevel;
		int minSize;
		int maxSize;
		char manOpt;
		int repeatFactor;
		Element parent = null;
	}

	/**
	 * A segment object describing a segment, and its elements
	 */
	class Segment
	{
		String id;
		char nestLevel;
		char manOpt;
		int repeatFactor;
		/**
		 * Set by the linking pass at the end of MDR.parseMDR, not by the Segment constructor.
		 */
		Segment parent;
		int errCode;
		private Vector<Element> elementList;			// (Element Object)

		int getErrorCode()
		{
			return errCode;
		}

		/**
		 * The body is parsed only after the header succeeds, so errCode holds the first failure.
		 * Both pieces arrive with their trailing SEG_TOKEN, which ends the header's repeat factor
		 * and the body's last element.
		 */
		Segment(String hdrBuf, String bodyBuf)
		{
			elementList = new Vector<>();
			errCode = parseSegmentHeader(hdrBuf);
			if (errCode == 0)
				errCode = parseSegmentContent(bodyBuf);
		}

		/**
		 * Parses out the segment header
		 *
		 * @param buf segment header buffer
		 * @return error code
		 */
		int parseSegmentHeader(String buf)
		{
			int index = 0;
			int nextIndex = 0;
			int i;

			// Field 1 - Mneumonics
			nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
			// indexOf gives -1 when the delimiter is missing, which also fails this exact-width
			// test.
			if (nextIndex != index + MDR_SEG_ID_LEN)
				return GDSError.GDS_MDR_SEG_ID_INVALID_LENGTH;
			id = buf.substring(index, nextIndex);
			index = nextIndex + 1;

			// Field 2 - Nesting Level
			nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
			if (nextIndex != index + MDR_SEG_NESTLEVEL_LEN)
				return GDSError.GDS_MDR_SEG_NESTLEVEL_INVALID_LENGTH;
			nestLevel = buf.charAt(nextIndex - MDR_SEG_NESTLEVEL_LEN);
			if (nestLevel < '0' || nestLevel > '9')
				return GDSError.GDS_MDR_SEG_NESTLEVEL_EXCEED_RANGE;
			index = nextIndex + 1;

			// Field 3 - Mandatory Option
			nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
			if (nextIndex != index + MDR_SEG_MANOPT_LEN)
				return GDSError.GDS_MDR_SEG_MANOPT_INVALID_LENGTH;
			manOpt = buf.charAt(nextIndex - MDR_SEG_MANOPT_LEN);
			index = nextIndex + 1;

			// Field 4 - Repeat Factor
			nextIndex = index;
			// The repeat factor runs up to SEG_TOKEN and may have 1 to 3 digits. An empty field
			// reaches parseInt as an empty string and is reported as out of range.
			i = buf.indexOf(GDSCache.SEG_TOKEN, nextIndex);
			if (i <= 0 || i > nextIndex + MDR_SEG_REPEATFACTOR_LEN)
				return GDSError.GDS_MDR_SEG_REPEATFACTOR_INVALID_LENGTH;
			try
			{
				repeatFactor = Integer.parseInt(buf.substring(index, i));
			}
			catch (NumberFormatException e)
			{
				return GDSError.GDS_MDR_SEG_REPEATFACTOR_EXCEED_RANGE;
			}
			if (repeatFactor < 1 || repeatFactor > 999)
				return GDSError.GDS_MDR_SEG_REPEATFACTOR_EXCEED_RANGE;

			return 0;
		}

		/**
		 * Parses out the content of the segment elements...
		 *
		 * @param buf raw segment buffer
		 * @return error code
		 */
		int parseSegmentContent(String buf)
		{
			int index = 0;
			int nextIndex = 0;
			int i = 0;
			// Tracks the innermost open composite: an 'X' element opens one, and a simple element
			// ended by DEL_TOKEN closes it.
			Element parent = null;
			Element e;
			char token;

			// The loop ends only when a simple element's repeat factor is ended by SEG_TOKEN; any
			// malformed field returns its error code instead.
			while (true)
			{
				e = new Element();

				// Field 1 - Mneumonics
				nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
				if (nextIndex != index + MDR_ELEM_ID_LEN)
					return GDSError.GDS_MDR_ELEM_ID_INVALID_LENGTH;
				e.id = buf.substring(index, nextIndex);
				index = nextIndex + 1;

				// Field 2 - Data Sype
				nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
				if (nextIndex != index + MDR_ELEM_DATATYPE_LEN)
					return GDSError.GDS_MDR_ELEM_DATATYPE_INVALID_LENGTH;
				e.dataType = buf.charAt(nextIndex - MDR_ELEM_DATATYPE_LEN);

				// SPECIAL 'X' CASE - DUMMY ELEMENT
				if (e.dataType == 'X')
				{
					// Field 3 - Element Nesting Level
					index = nextIndex + 1;
					nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
					if (nextIndex != index + MDR_ELEM_NESTLEVEL_LEN)
						return GDSError.GDS_MDR_ELEM_NESTLEVEL_INVALID_LENGTH;
					e.nestLevel = buf.charAt(nextIndex - MDR_ELEM_NESTLEVEL_LEN);
					if (e.nestLevel < '0' || e.nestLevel > '9')
						return GDSError.GDS_MDR_ELEM_NESTLEVEL_EXCEED_RANGE;
					index = nextIndex + 1;

					// Field 4 - Manatory Option
					nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
					if (nextIndex != index + MDR_ELEM_MANOPT_LEN)
						return GDSError.GDS_MDR_ELEM_MANOPT_INVALID_LENGTH;
					e.manOpt = buf.charAt(nextIndex - MDR_ELEM_MANOPT_LEN);
					index = nextIndex + 1;

					// Field 5 - Repeat Factor
					nextIndex = index;
					nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, nextIndex);
					if (nextIndex <= 0 || nextIndex > index + MDR_ELEM_REPEATFACTOR_LEN)
						return GDSError.GDS_MDR_ELEM_REPEATFACTOR_INVALID_LENGTH;
					try
					{
						e.repeatFactor = Integer.parseInt(buf.substring(index, nextIndex));
					}
					catch (NumberFormatException ex)
					{
						return GDSError.GDS_MDR_ELEM_REPEATFACTOR_EXCEED_RANGE;
					}
					if (e.repeatFactor < 1 || e.repeatFactor > 999)
						return GDSError.GDS_MDR_ELEM_REPEATFACTOR_EXCEED_RANGE;

					// A composite nests under the current open composite and then becomes it, so
					// consecutive 'X' elements form a deeper chain.
					e.parent = parent;
					parent = e;					// always mark as parent

					addElement(e);
				}
				else
				{
					// Field 3 - Min Size
					index = nextIndex + 1;
					nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
					// nextIndex <= 0 catches a missing delimiter; an empty field fails in parseInt
					// and is reported as out of range.
					if (nextIndex <= 0 || nextIndex > index + MDR_ELEM_MINSIZE_LEN)
						return GDSError.GDS_MDR_ELEM_MINSIZE_INVALID_LENGTH;
					try
					{
						e.minSize = Integer.parseInt(buf.substring(index, nextIndex));
					}
					catch (NumberFormatException ex)
					{
						return GDSError.GDS_MDR_ELEM_MINSIZE_EXCEED_RANGE;
					}
					if (e.minSize < 1 || e.minSize > 999)
						return GDSError.GDS_MDR_ELEM_MINSIZE_EXCEED_RANGE;

					// Field 4 - Max Size
					index = nextIndex + 1;
					nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
					if (nextIndex <= 0 || nextIndex > index + MDR_ELEM_MAXSIZE_LEN)
						return GDSError.GDS_MDR_ELEM_MAXSIZE_INVALID_LENGTH;
					try
					{
						e.maxSize = Integer.parseInt(buf.substring(index, nextIndex));
					}
					catch (NumberFormatException ex)
					{
						return GDSError.GDS_MDR_ELEM_MAXSIZE_EXCEED_RANGE;
					}
					if (e.maxSize < 1 || e.maxSize > 999)
						return GDSError.GDS_MDR_ELEM_MAXSIZE_EXCEED_RANGE;
					if (e.maxSize < e.minSize)
						return GDSError.GDS_MDR_ELEM_MAXSIZE_LESSTHAN_MINSIZE;

					// Field 5 - Manatory Option
					index = nextIndex + 1;
					nextIndex = buf.indexOf(GDSCache.DEL_TOKEN, index);
					if (nextIndex != index + MDR_ELEM_MANOPT_LEN)
						return GDSError.GDS_MDR_ELEM_MANOPT_INVALID_LENGTH;
					e.manOpt = buf.charAt(nextIndex - MDR_ELEM_MANOPT_LEN);
					index = nextIndex + 1;

					// Field 6 - Repeat Factor
					nextIndex = index;
					i = buf.indexOf(GDSCache.DEL_TOKEN, nextIndex);
					int j = buf.indexOf(GDSCache.CEL_TOKEN, nextIndex);
					int k = buf.indexOf(GDSCache.SEG_TOKEN, nextIndex);
					// Ends the repeat factor at the nearest terminator after index. CEL_TOKEN is
					// considered only when a DEL_TOKEN follows it. SEG_TOKEN wins when it comes
					// before the chosen one, or when no DEL_TOKEN was found. Example: index 40,
					// CEL at 42, DEL at 43 and SEG at 60 give 42.
					nextIndex = (i > nextIndex ? i : nextIndex);
					nextIndex = (j > index && j < nextIndex ? j : nextIndex);
					nextIndex = ((nextIndex == index) ? ((k > nextIndex) ? k : nextIndex) : ((k < nextIndex && k > index) ? k : nextIndex));
					if (nextIndex <= 0 || nextIndex > index + MDR_ELEM_REPEATFACTOR_LEN)
						return GDSError.GDS_MDR_ELEM_REPEATFACTOR_INVALID_LENGTH;
					try
					{
						e.repeatFactor = Integer.parseInt(buf.substring(index, nextIndex));
					}
					catch (NumberFormatException ex)
					{
						return GDSError.GDS_MDR_ELEM_REPEATFACTOR_EXCEED_RANGE;
					}
					if (e.repeatFactor < 1 || e.repeatFactor > 999)
						return GDSError.GDS_MDR_ELEM_REPEATFACTOR_EXCEED_RANGE;

					// get the delimiter...
					token = buf.charAt(nextIndex);

					// DEL_TOKEN closes the open composite after this element, so later elements
					// attach to its parent. CEL_TOKEN keeps the composite open. SEG_TOKEN also
					// keeps it and ends the body. Example: composite C, then A ended by CEL and B
					// ended by DEL, gives both A and B the parent C, and the next element gets
					// C.parent.
					if (token == GDSCache.DEL_TOKEN)
					{
						e.parent = parent;
						parent = (parent != null ? parent.parent : null);
					}
					else if (token == GDSCache.CEL_TOKEN)
					{
						e.parent = parent;
					}
					else if (token == GDSCache.SEG_TOKEN)
					{
						e.parent = parent;
					}

					if (e.parent != null)
					{
						// A simple element sits one level deeper than its composite. Without a
						// parent, nestLevel keeps the char default of zero, not the digit '0'.
						e.nestLevel = (char) (e.parent.nestLevel + 1);
					}

					addElement(e);

					if (token == GDSCache.SEG_TOKEN)
					{
						break;
					}
				}

				// Steps past the terminator; reached after an 'X' element or after a simple one
				// ended by DEL or CEL.
				index = nextIndex + 1;
			}

			return 0;
		}

		void addElement(Element e)
		{
			elementList.addElement(e);
		}

		Element getElementAt(int idx)
		{
			if (idx < 0 || idx >= elementList.size())
			{
				return null;
			}
			else
			{
				return elementList.elementAt(idx);
			}
		}

		/**
		 * Scans after the parent's position for the first element with this id whose parent is the
		 * given object, compared by identity. A parent not in the list scans from the start, and a
		 * null parent matches top-level elements only.
		 */
		Element getElement(String mneumonics, Element parent)
		{
			int i, size;
			Element e;
			int parentIndex = -1;

			if (parent != null)
				parentIndex = getElementIdx(parent);

			size = elementList.size();
			for (i = parentIndex + 1; i < size; i++)
			{
				e = getElementAt(i);
				if (e != null)
				{
					if (e.id.equals(mneumonics))
					{
						if (parent == null && e.parent == null)
						{
							return e;
						}

						if (e.parent == parent)
						{
							return e;
						}
					}
				}
			}

			return null;
		}

		/**
		 * Same scan as getElement, but it matches only composites ('X') whose nesting digit also
		 * equals nestLevel.
		 */
		Element getCompElement(String mneumonics, char nestLevel, Element parent)
		{
			int i, size;
			Element e;
			int parentIndex = -1;

			if (parent != null)
				parentIndex = getElementIdx(parent);

			size = elementList.size();
			for (i = parentIndex + 1; i < size; i++)
			{
				e = getElementAt(i);
				if (e != null)
				{
					if (e.dataType == 'X' && e.id.equals(mneumonics) && e.nestLevel == nestLevel)
					{
						if (parent == null && e.parent == null)
						{
							return e;
						}

						if (e.parent == parent)
						{
							return e;
						}
					}
				}
			}

			return null;
		}

		/**
		 * Identity lookup that returns -1 when the element is absent; getElement and
		 * getCompElement use it to start after the parent.
		 */
		int getElementIdx(Element e)
		{
			int size = elementList.size();
			for (int i = 0; i < size; i++)
			{
				Element x = elementList.elementAt(i);
				if (x == e)
				{
					return i;
				}
			}

			return -1;
		}

		int size()
		{
			return elementList.size();
		}

	}

	/**
	 * Basic constructor
	 *
	 * @param buf   mdr buffer
	 */
	MDR(String buf)
	{
		mdrBuf = buf;
		segmentList = new Vector<>();

		// Parsing runs only here, so callers must check getErrorCode before using mdrId, mdrVer or
		// the segments.
		errCode = parseMDR();
	}

	private void addSegment(Segment s)
	{
		segmentList.addElement(s);
	}

	int getErrorCode()
	{
		return errCode;
	}

	/**
	 * Returns the first segment whose id and nesting digit both match, or null.
	 */
	Segment getSegment(String mneumonics, char nestLevel)
	{
		int i;
		Segment seg;

		for (i = 0; i < segmentList.size(); i++)
		{
			seg = getSegmentAt(i);
			if (mneumonics.equals(seg.id) && (nestLevel == seg.nestLevel))
			{
				return seg;
			}
		}

		return null;
	}

	Segment getSegmentAt(int i)
	{
		if (i < 0 || i >= segmentList.size())
			return null;

		return segmentList.elementAt(i);
	}

	/**
	 * Parse the mdr
	 *
	 * @return error code
	 */
	private int parseMDR()
	{
		int nextIndex = 0;
		int index = MDR_ID_OFFSET;
		StringBuffer mdrHeaderBuf = null, mdrBodyBuf = null;
		Segment seg;

		if (mdrBuf.length() < MDR_MIN_LEN)
			return GDSError.GDS_MDR_PREMATURE_END;

		// Field 1 - MDR ID
		nextIndex = mdrBuf.indexOf(GDSCache.DEL_TOKEN, index);
		if (nextIndex != index + MDR_ID_LEN)
			return GDSError.GDS_MDR_ID_INVALID_LENGTH;
		mdrId = mdrBuf.substring(index, nextIndex);
		index = nextIndex + 1;

		// Field 2 - MDR VERISON
		nextIndex = mdrBuf.indexOf(GDSCache.SEG_TOKEN, index);
		// The version is exactly two digits ended by SEG_TOKEN and must be between 1 and 99.
		if (nextIndex != index + MDR_VERSION_LEN)
			return GDSError.GDS_MDR_VERSION_INVALID_LENGTH;
		try
		{
			mdrVer = Integer.parseInt(mdrBuf.substring(index, nextIndex));
		}
		catch (NumberFormatException e)
		{
			return GDSError.GDS_MDR_VERSION_EXCEED_RANGE;
		}
		if (mdrVer < 1 || mdrVer > 99)
			return GDSError.GDS_MDR_VERSION_EXCEED_RANGE;
		index = nextIndex + 1;

		// Remaining Fields...
		// Segments
		while (index >= 0)
		{
			// Each segment is two SEG_TOKEN-terminated pieces, a header then a body, and both keep
			// their terminator. An empty piece (a SEG_TOKEN right at index) ends the segment list,
			// so a trailing doubled terminator marks the end of the MDR.
			nextIndex = mdrBuf.indexOf(GDSCache.SEG_TOKEN, index);
			if (nextIndex < 0)
				return GDSError.GDS_MDR_SEG_INTERNAL_ERROR;
			else if (nextIndex == index)
				break;

			nextIndex++;

			mdrHeaderBuf = new StringBuffer(mdrBuf.substring(index, nextIndex));

			index = nextIndex;
			nextIndex = mdrBuf.indexOf(GDSCache.SEG_TOKEN, index);
			// An empty body also ends the list, and the header just read is dropped.
			if (nextIndex < 0)
				return GDSError.GDS_MDR_SEG_INTERNAL_ERROR;
			else if (nextIndex == index)
				break;

			nextIndex++;
			mdrBodyBuf = new StringBuffer(mdrBuf.substring(index, nextIndex));
			index = nextIndex;

			seg = new Segment(mdrHeaderBuf.toString(), mdrBodyBuf.toString());
			// Segments before the failing one stay in segmentList.
			if (seg.getErrorCode() != 0)
				return seg.getErrorCode();

			addSegment(seg);
		}

		// Linking pass: seg1 is the latest segment and expectedNestLevel is the digit a child of
		// it would carry. The first segment must be at level '0', since any other digit is above
		// the initial '0' and is out of sequence.
		int size = segmentList.size();
		Segment seg1 = null, seg2 = null;
		char expectedNestLevel = '0';
		for (int idx = 0; idx < size; idx++)
		{
			seg2 = segmentList.elementAt(idx);

			// A level-0 segment always starts a new top-level chain, so the expected level is
			// reset to '1'.
			if (seg2.nestLevel == '0')
			{
				seg2.parent = null;
				seg1 = seg2; // this is the current parent...
				expectedNestLevel = '1';
			}
			else if (seg2.nestLevel == expectedNestLevel)
			{
				seg2.parent = seg1;
				seg1 = seg2;
				expectedNestLevel++;
			}
			else if (seg2.nestLevel < expectedNestLevel)
			{
				// Walks up one parent per level until the expected level comes down to this
				// segment's. Example: levels 0,1,2,1 leave expected at '3' for the last segment.
				// Two steps bring it to '1' with seg1 on the level-0 segment, which becomes the
				// parent.
				while (seg1 != null && seg2.nestLevel < expectedNestLevel)
				{
					seg1 = seg1.parent;
					expectedNestLevel--;
				}
				seg2.parent = seg1;
				seg1 = seg2;
				expectedNestLevel++;
			}
			else
			{
				return GDSError.GDS_MDR_SEG_NESTLEVEL_OUTOFSEQUENCE;
			}
		}

		return 0;
	}

	int sizeOfSegs()
	{
		return segmentList.size();
	}
}
