package com.zendanix.gds;

/**
 * GDSElemValue represents GDS element. Please note that unlike
 * GDSElemList and other GDS objects, which can be generated only by
 * GDS API functions, GDSElemValue object is created by the user. Normally
 * the user creates GDSElemValue object first by calling GDSSegList.getElemListInSeg().
 * Then the user uses the elements in the element list to construct the segments.
 * <br>
 * @see com.zendanix.gds.GDSElemList
 * @see com.zendanix.gds.GDSSegList#getElemListInSeg
*/

public class GDSElemValue
{
/**
 * The element (simple) id found in the element header.
 *
 */

 	public String id;

/**
 * The element datatype found in the element header.
 *
 */

 	public char dataType;

/**
 * The element level found in the element header.
 *
 */

 	public char nestLevel;

/**
 * The element minimum size found in the element header.
 *
 */

 	public int minSize;

/**
 * The element maximum size found in the element header.
 *
 */

 	public int maxSize;

/**
 * The element mandatory option found in the element header.
 *
 */

 	public char manOpt;

/**
 * The element repeating factor found in the element header.
 *
 */

 	public int repeatFactor;

/**
 * The actual user data or a list of keys associated with data stored in
 * local repository.
 *
 */

 	public String value;

 	/**
 	 * The no-argument constructor leaves every field at its default (null, zero or the zero char)
 	 * for the caller to fill in.
 	 */
 	public GDSElemValue()
 	{
 	}

	/**
	 * Copies the header fields from the nested elem and the value from the wrapper. Changes to
	 * these fields do not reach elem itself, although the id and value strings are shared.
	 */
	protected GDSElemValue(GDSString.ElementValue elem)
	{
		this.id = elem.elem.id;
		this.dataType = elem.elem.dataType;
		this.nestLevel = elem.elem.nestLevel;
		this.minSize = elem.elem.minSize;
		this.maxSize = elem.elem.maxSize;
		this.manOpt = elem.elem.manOpt;
		this.repeatFactor = elem.elem.repeatFactor;
		this.value = elem.value;
	}
}
