package com.zendanix.gds;

import java.util.Vector;

/**
 * The class GDSElemList is used to express SDS element arrays, which will be returned by
 * the method <code>GDSSegList.getElemListInSeg()</code>. To read the element value/id from this class,
 * please use the method of <code>getElemAt()</code>.<p>
 * @see GDSSegList#getElemListInSeg
 */

public class GDSElemList
{
	Vector elemList;

/**
 * Get the element whose Id is specified by this function.
 *
 * @param   index    the position of an element in the list of elements.  This is a zero based index.
 *                   For example, if the first element is being retrieved, 0 is used as the parameter.
 * @return  The element value at the 'index' position in the list of elements.  null if no element can be found.
 *
 */

	public GDSElemValue getElemAt(int index)
	{
		// An out-of-range index or a missing list returns null rather than throwing. size(), by
		// contrast, throws a NullPointerException when elemList is null.
		if (elemList == null || index < 0 || index >= elemList.size()) {
		   if (GDSLog.isLogging()) {
		   	   GDSLog.printLogNL("GDSDecoder::getElemAt(" + index + ") ");
			}
			return null;
		}
		// The list holds GDSString.ElementValue entries. Any other type here causes a
		// ClassCastException.
		GDSString.ElementValue elem = (GDSString.ElementValue)elemList.elementAt(index);
		// A new GDSElemValue is built on each call, so changes to the returned object's fields do
		// not reach the list entry.
		GDSElemValue retElem = new GDSElemValue(elem);
    	if (GDSLog.isLogging()) {
	    	GDSLog.printLogNL("GDSDecoder::getElemAt(" + index + ") ");
		    GDSLog.printLogNL("   Elem    Id: " + retElem.id);
		    GDSLog.printLogNL("   Elem Value: " + retElem.value);
	    }
    	return retElem;
	}

/**
 * Gets the number of element members in the list.
 *
 * @return  The number of elements in the list.
 *
 */

	public int size()
	{
		return elemList.size();
	}
}
