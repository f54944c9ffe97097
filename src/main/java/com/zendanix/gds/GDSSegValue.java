/*
 * Exposes one decoded segment's id, nest level, mandatory option and repeat factor, copied from
 * its internal segment value, and keeps the GDS string it came from plus its position there. That
 * position lets getNestedSegList scan forward through the same string for child segments, and each
 * call leaves its outcome in lastError for getLastError.
 */
package com.zendanix.gds;

/**
 * <p>
 *
 * This class contains Segment information in GDS Message.
 *
 */

public class GDSSegValue
{

    public String id;
    public char   nestLevel;
    public char   manOpt;
    public int    repeatFactor;

    /**
     * Position of this segment in theGdsStr; the nested scan starts at the next position.
     */
    int           idxInSegList;
    GDSString     theGdsStr;
    // pointer to internal used data structure
    GDSString.SegmentValue segmentV;
    // latest decoding error code
    int           lastError;

    /**
     * Leaves theGdsStr null, so getNestedSegList on such an object sets GDS_MESSAGE_ISNULL and
     * returns null.
     */
    public GDSSegValue()
    {
    }

    protected GDSSegValue(GDSString.SegmentValue segValue, int idx, GDSString gdsStr)
    {
        theGdsStr       = gdsStr;
        segmentV        = segValue;
        id              = segValue.seg.id;
        nestLevel       = segValue.seg.nestLevel;
        manOpt          = segValue.seg.manOpt;
        repeatFactor    = segValue.seg.repeatFactor;
        idxInSegList    = idx;
    }

    public int getLastError()
    {
        return lastError;
    }

    /*
     * Collects the following segments with the given id one nest level
     * below this segment, stopping at the first segment above that level.
     */
    public synchronized GDSSegList getNestedSegList(String segId)
    {
        lastError = 0;
        // Children sit one level deeper: level '1' gives '2'. A '9' segment gives a char past '9',
        // so the method returns null with lastError still 0.
        char nstLvl = (char) (nestLevel+1);

        if (nstLvl > '9')
        {
            return null;
        }

        if (theGdsStr == null)
        {
            lastError = GDSError.GDS_MESSAGE_ISNULL;

            if (GDSLog.isLogging())
            {
                GDSLog.printLogNL( "GDSDecoder::getSegList(\""
                                 + segId
                                 + "\", "
                                 + "'"
                                 + nstLvl
                                 + "') "
                                 + "returns: "
                                 + lastError);
            }

            return null;
        }

        int idx = idxInSegList + 1;

        int segValSize = theGdsStr.sizeOfSegVal();

        GDSSegList segList = new GDSSegList();

        for (int i = idx; i < segValSize; i++)
        {
            GDSString.SegmentValue segValue = theGdsStr.getSegValAt(i);

            if (segValue == null)
            {
                return null;
            }

            // Example: from a segment at '1' looking for "B", a later "B" at '2' is added, a
            // segment at '3' or another id at '2' is skipped, and the first segment at '1' or '0'
            // ends the scan.
            if (segId.equals(segValue.seg.id) &&
                (nstLvl == segValue.seg.nestLevel))
            {
                segList.addSeg(segValue, i, theGdsStr);
            }
            else if (nstLvl > segValue.seg.nestLevel)
            {
                break;
            }
        }

        lastError = theGdsStr.getLastError();

        if (GDSLog.isLogging())
        {
            GDSLog.printLogNL( "GDSDecoder::getSegList(\""
                             + segId
                             + "\", "
                             + "'"
                             + nstLvl
                             + "') "
                             + "returns: "
                             + lastError);
        }

        return segList;
    }
}
