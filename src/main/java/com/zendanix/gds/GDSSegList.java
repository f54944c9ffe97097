/*
 * Holds an ordered list of segment values taken from a decoded GDS string, fetched by position or
 * as their element list. Each getter returns null for an index outside 0..size()-1 and logs its
 * result when logging is on.
 */
package com.zendanix.gds;

import java.util.Vector;

public class GDSSegList
{
    /**
     * Holds GDSSegValue objects in the order addSeg received them; getter indexes count positions
     * in this vector.
     */
    Vector segList = new Vector();

    /**
     * A null segment is dropped, so size() counts only non-null segments; idx is the position in
     * gdsStr, not in this list.
     */
    protected synchronized void addSeg(GDSString.SegmentValue segValue, int idx, GDSString gdsStr)
    {
        if (segValue != null)
        {
            segList.addElement(new GDSSegValue(segValue, idx, gdsStr));
        }
    }

    public GDSElemList getElemListInSeg(int idx)
    {
        if ((idx < 0) || (idx >= segList.size()))
        {
            if (GDSLog.isLogging())
            {
                GDSLog.printLogNL("GDSSegList::getElemListInSeg(" + idx + ") " + "returns: null");
            }

            return null;
        }

        GDSSegValue segVal = (GDSSegValue) segList.elementAt(idx);
        GDSString.SegmentValue segmentV = segVal.segmentV;

        if (segmentV == null)
        {
            if (GDSLog.isLogging())
            {
                GDSLog.printLogNL("GDSSegList::getElemListInSeg(" + idx + ") " + "returns: null");
            }
            return null;
        }

        GDSElemList list = new GDSElemList();
        // The new list refers to the segment's own element vector rather than a copy, so changes
        // made through either are seen by both.
        list.elemList = segmentV.elemVec;

        if (GDSLog.isLogging())
        {
            GDSLog.printLogNL("GDSSegList::getElemListInSeg(" + idx + ") " + "returns: valid list");
        }

        return list;
    }

    public GDSSegValue getSegAt(int idx)
    {
        if ((idx < 0) || (idx >= segList.size()))
        {
            if (GDSLog.isLogging())
            {
                GDSLog.printLogNL("GDSSegList::getSegAt(" + idx + ") " + "returns: null");
            }
            return null;
        }

        GDSSegValue segValue = (GDSSegValue) segList.elementAt(idx);

        if (GDSLog.isLogging())
        {
            GDSLog.printLogNL("GDSSegList::getSegAt(" + idx + ") " + "returns: ");
            GDSLog.printLogNL("        Seg Id:" + segValue.id);
            GDSLog.printLogNL("    Seg NstLvl:" + segValue.nestLevel);
        }

        return segValue;
    }

    public int size()
    {
        return segList.size();
    }


}
