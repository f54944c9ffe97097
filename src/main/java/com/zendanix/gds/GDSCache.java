package com.zendanix.gds;

import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/** API For User-Application MDR Management
  *
  * Class/Methods for Administrative Control of and Advanced Access To MDRs
  *
  * This class contains the API methods that can be used by user-application
  * for Administrative Control of and Advanced Access to MDRs.
  *
  * Usage :
  *   An applet can use this class to :
  *      -- Preload a set of MDRs in cache from a URL.
  *      -- Add MDRs that are not in the preloaded set yet and would be part of
  *         the mainline cache (i.e. Actively maintained and managed) for later reuse.
  *      -- Add MDRs that are not in the preloaded set yet and would be part of
  *         the non-mainline cache (i.e. Not actively maintained and managed) for later reuse.
  *      -- Replace existing MDRs in mainline cache with suspected-to-be obsolete MDRs
  *         with the updated MDRs.
  *      -- Change the size of cache dynamically to allow more MDRs to co-exist.
  *  As the access to each MDR will be faster once it is in the cache, the optimal practice is
  *  to put only those frequently used message types (typically a few messages) in the cache and
  *  allow less frequently used message types to be internally managed or managed by control APIs.
  */

  public class GDSCache {

  /* Definitions of known System tokens */

    static final char DEL_TOKEN_DEFAULT = 0x86;
    /**
     * The default, VAX and ALC token sets below are the only values setSystem copies into the live
     * tokens.
     */
    static final char SEG_TOKEN_DEFAULT = 0x89;
    static final char END_REPEAT_TOKEN_DEFAULT = 0x88;
    static final char CEL_TOKEN_DEFAULT = '^';

    static final char DEL_TOKEN_VAX = '@';
    static final char SEG_TOKEN_VAX = ':';
    static final char END_REPEAT_TOKEN_VAX = '~';
    static final char CEL_TOKEN_VAX = 0;

    static final char DEL_TOKEN_ALC = '=';
    static final char SEG_TOKEN_ALC = '"';
    static final char END_REPEAT_TOKEN_ALC = '(';
    static final char CEL_TOKEN_ALC = '+';

    /* Tokens Used For MDR Reduction And The Associated Reduced MDRs */

    static char DEL_TOKEN = DEL_TOKEN_DEFAULT;
    static char SEG_TOKEN = SEG_TOKEN_DEFAULT;
    static char END_REPEAT_TOKEN = END_REPEAT_TOKEN_DEFAULT;
    static char CEL_TOKEN = CEL_TOKEN_DEFAULT;

  /* Data members */
      private static Vector mdrVector = new Vector();
      private static Vector permMDRVector = new Vector();
      private static int maxNumMDRs = 10;
      private static int numOfMDRs = 0;
      private static int numOfPermMDRs = 0;
      private static MDRFile mdrFile = null;

    public GDSCache() {
    }

   /** Adds an MDR To Cache
     *
     * @param mdrId The MDR "Id" (e.g. "ARUNK      ").
     * @param mdrVersion The MDR version (e.g. "05").
     * @param mdr The MDR string (system specific) from PNL/ADL or from
     *            GDSCache.getMDRString() method.
     * @param permanent True for mainline cache, false for non-mainline cache
     * @param replace If the MDR exist in the cache, the system 
     *            will replace it with specified MDR string.
     * @return errCode Processing status that may return these : <dl>
     *         <dt>        0       <dd>Decode successful</dd>
     *         <dt>  1202      <dd>The same MDR ID & Version already resides in cache.</dd>
     *         <dt>  1350      <dd> KI_NO_MDR_RECORDS : No MDR records ('TY' tag) in mdrs. </dd>
     *         <dt>  1351      <dd> KI_NO_MDR_ID : MDR ID is missing or invalid. </dd>
     *         <dt>  1352      <dd> KI_NEST_SEG_NOT_CELL : nested segment is not defined as cell. </dd>
     *         <dt>  1353      <dd> KI_EXTRA_SEG : extra segment before segment definition. </dd>
     *         <dt>  1354      <dd> KI_NO_SEG_NAME : segment name is missing. </dd>
     *         <dt>  1355      <dd> KI_NO_ELEM_DEF : no element definition. </dd>
     *         <dt>  1356      <dd> KI_REPEAT_SEG_COMBINATION : invalid mix of repeated and non-repeated segment definitions. </dd>
     *         <dt>  1357      <dd> KI_NOT_DEFINED_NESTED_SEG : a nested segment is not defined before it's used. </dd>
     *         <dt>  1358      <dd> KI_INV_MAND_OPT : invalid mandatory/optional indicator. </dd>
     *         <dt>  1359      <dd> KI_NO_SEG_NEST : the segment nesting level field is missing. </dd>
     *         <dt>  1360      <dd> KI_INV_SEG_NEST : invalid segment nesting level. </dd>
     *         <dt>  1361      <dd> KI_NO_ELEM_NAME : element name is missing or invalid. </dd>
     *         <dt>  1362      <dd> KI_INV_DATA_TYPE : invalid data type. </dd>
     *         <dt>  1363      <dd> KI_INV_MIN_SIZE : invalid minimum size. </dd>
     *         <dt>  1364      <dd> KI_INV_MAX_SIZE : invalid maximum size. </dd>
     *         <dt>  1365      <dd> KI_INCORRECT_FORMAT : the element size format is incorrect. </dd>
     *         <dt>  1366      <dd> KI_INC_VIEW_RECORD : inconsistent view record specification. </dd>
     *         <dt>  1367      <dd> KI_INC_REDEF_RECORD : inconsistent redefine record specification. </dd>
     *         <dt>  1368      <dd> KI_INC_IGNORE_RECORD : inconsistent ignore record specification. </dd>
     *         <dt>  1369      <dd> KI_MORE_IGNORE_TAGS : more than one ignore records are defined for the same MDR. </dd>
     *         <dt>  1370      <dd> KI_MULT_ELEM_IN_SEG : multiple elements with the same name in the same segment. </dd>
     *         <dt>  1371      <dd> KI_NO_VIEW_LIST : no elements specified in a view record. </dd>
     *         <dt>  1373      <dd> KI_INV_NO_REP : invalid number of repeats. </dd>
     *         <dt>  1374      <dd> KI_NO_END_REPEAT_TOKEN : no end of repeat token found in message. </dd>
     *         <dt>  1375      <dd> KI_NO_DELIM_AFTER_END_REPEAT : no delimiter after an end-of-repeat. </dd> </dl>
     */
    public static synchronized int addMDR(String mdrId,
                             String mdrVersion,
                             String mdr,
                             boolean permanent,
                             boolean replace) {
      // Routes to the mainline (permanent) or non-mainline cache; the two behave differently on
      // replace and on overflow.
      if(permanent == true)
        return addPermanentMDR(mdrId, mdrVersion, mdr, replace);
      else
        return addNonPermanentMDR(mdrId, mdrVersion, mdr, replace);
    }

    /**
     * Adds to the bounded non-mainline cache. A duplicate id and version returns 1202 unless
     * replace is true. A new entry that would exceed maxNumMDRs evicts the oldest entry first, so
     * with a limit of 10 the 11th add drops element 0. Throws NumberFormatException if mdrVersion
     * is not an integer.
     */
    public static synchronized int addNonPermanentMDR(String mdrId, String mdrVersion,
                             String mdr, boolean replace)
    {
      int errCode;
      int index = 0;
      int foundIndex = 0;
      MDR newMDR = null;
      boolean found = false;

      // When replace is true the scan continues, so if duplicates exist the last matching index is
      // the one replaced.
      for(index = 0; index < numOfMDRs; index ++)
      {
        MDR el = (MDR)mdrVector.elementAt(index);
        if(el.mdrId.equals(mdrId) && el.mdrVer == Integer.parseInt(mdrVersion))
        {
          if(replace == false){
            errCode = GDSError.GDS_CACHE_MDR_EXISTED;
            return errCode;
          }
          foundIndex = index;
          found = true;
        }
      }

      // The MDR is parsed before anything is removed, so a parse error leaves the cache unchanged
      // and the error code is returned.
      newMDR = new MDR(mdr);
      errCode = newMDR.getErrorCode();
      if(errCode == 0) {
        if(found == true) {
          // The replaced entry is moved to the end, which makes it the newest and last in line for
          // eviction. The count is unchanged because one entry leaves and one enters.
          mdrVector.removeElementAt(foundIndex);
          mdrVector.addElement(newMDR);
        }
        else {
          // Eviction is first-in first-out by position, not by how recently an entry was used.
          if(numOfMDRs >= maxNumMDRs) {
            mdrVector.removeElementAt(0);
            numOfMDRs--;
          }
          mdrVector.addElement(newMDR);
          numOfMDRs++;
        }
      }
      if(GDSLog.isLogging() == true) {
        GDSLog.printLogNL((new
                 StringBuffer("GDSCache::addNonPermanentMDR(\"")).
                 append(mdrId).append("\", ").
                 append("\"").append(mdrVersion).append("\") ").
                 append("returns: ").append(errCode).toString());
      }
      return errCode;
    }

    /**
     * Adds to the mainline cache, which never evicts. Duplicates give 1202 unless replace is true,
     * in which case the entry is overwritten in place and keeps its position.
     */
    public static synchronized int addPermanentMDR(String mdrId, String mdrVersion,
                        String mdr, boolean replace)
    {
      int errCode;
      int index = 0;
      int foundIndex = 0;
      MDR newMDR = null;
      boolean found = false;

      for(index = 0; index < numOfPermMDRs; index ++)
      {
        MDR el = (MDR)permMDRVector.elementAt(index);
        if(el.mdrId.equals(mdrId) && el.mdrVer == Integer.parseInt(mdrVersion))
        {
          if(replace == false) {
            errCode = GDSError.GDS_CACHE_MDR_EXISTED;
            return errCode;
          }
          foundIndex = index;
          found = true;
        }
      }

      newMDR = new MDR(mdr);
      errCode = newMDR.getErrorCode();
      // Without braces, this if controls the whole if/else that follows, so neither branch runs
      // when parsing fails.
      if(errCode == 0)
        if(found == true)
          permMDRVector.setElementAt(newMDR, foundIndex);
        else {
          permMDRVector.addElement(newMDR);
          numOfPermMDRs++;
        }
      if(GDSLog.isLogging() == true) {
        GDSLog.printLogNL((new
                 StringBuffer("GDSCache::addPermanentMDR(\"")).
                 append(mdrId).append("\", ").
                 append("\"").append(mdrVersion).append("\") ").
                 append("returns: ").append(errCode).toString());
      }
      return errCode;
    }

    /** Looks up an MDR by id and version, permanent cache first. */
      protected static synchronized MDR getMDR(String mdrId, int mdrVersion) {
        MDR mdr = null;
        for (int i = permMDRVector.size() - 1; i >= 0; i --) {
          mdr = (MDR)permMDRVector.elementAt(i);
            if (mdrId.equals(mdr.mdrId) &&
                    mdrVersion == mdr.mdrVer) {
              return mdr;
            }
        }

        for (int j = mdrVector.size() - 1; j >= 0; j --) {
          mdr = (MDR)mdrVector.elementAt(j);
            if (mdrId.equals(mdr.mdrId) &&
                    mdrVersion == mdr.mdrVer) {
              return mdr;
            }
        }
        return null;
      }

    /** Returns a printable description of a cached MDR, or null if it is not cached. */
      public static synchronized String getMDRString(String mdrID, int mdrVer) {
        MDR mdr = getMDR(mdrID, mdrVer);

        if (mdr == null) return null;

        StringBuffer b = new StringBuffer(new StringBuffer().append("\nMDR Id: ").append(mdrID)
          .append(" Ver: ").append(mdrVer).append("\n").toString());
          int numSegs = mdr.sizeOfSegs();
          for (int i = 0; i < numSegs; i++) {
            MDR.Segment s = mdr.getSegmentAt(i);
            // The listing stops at the first null segment; a null element is only skipped.
            if (s == null) break;

              b.append(new StringBuffer().append("  Segment: ").append(s.id).append(" + ")
                  .append(s.nestLevel).append(" + ").append(s.manOpt).append(" + ")
                  .append(s.repeatFactor).append("\n").toString());
                int segSize = s.size();
                for (int j = 0; j < segSize; j++) {
                  MDR.Element e = s.getElementAt(j);
                  if (e == null) continue;
                    if (e.dataType == 'X') {
                      b.append(new StringBuffer().append("    ").append(e.id).append(" + ")
                          .append(e.dataType).append(" + ").append(e.nestLevel).append(" + ")
                          .append(e.manOpt).append(" + ").append(e.repeatFactor).append("\n").toString());
                    } else {
                      b.append(new StringBuffer().append("    ").append(e.id).append(" + ")
                          .append(e.dataType).append(" + ").append(e.minSize).append(" + ")
                          .append(e.maxSize).append(" + ").append(e.manOpt).append(" + ")
                          .append(e.repeatFactor).append("\n").toString());
                    }
                }
          }
          b.append("\n");
          return b.toString();
      }

    /**
     * Same listing as the int overload, but a version that is not numeric returns null instead of
     * throwing. The header shows the version string as given, so "05" stays "05".
     */
    public static synchronized String getMDRString(String mdrId, String mdrVersion) {

        int mdrVer;
        try {
            mdrVer = Integer.parseInt(mdrVersion);
        }
        catch (NumberFormatException e) {
          return null;
        }

        MDR mdr = getMDR(mdrId, mdrVer);

        if (mdr == null) {
          System.out.println("getMdr() return null\n");
          return null;
        }

        StringBuffer b = new StringBuffer(new StringBuffer().append("\nMDR Id: ").append(mdrId)
          .append(" Ver: ").append(mdrVersion).append("\n").toString());
          int numSegs = mdr.sizeOfSegs();
          for (int i = 0; i < numSegs; i++) {
            MDR.Segment s = mdr.getSegmentAt(i);
            if (s == null) break;

              b.append(new StringBuffer().append("  Segment: ").append(s.id).append(" + ")
                  .append(s.nestLevel).append(" + ").append(s.manOpt).append(" + ")
                  .append(s.repeatFactor).append("\n").toString());
                int segSize = s.size();
                for (int j = 0; j < segSize; j++) {
                  MDR.Element e = s.getElementAt(j);
                  if (e == null) continue;
                    if (e.dataType == 'X') {
                      b.append(new StringBuffer().append("    ").append(e.id).append(" + ")
                          .append(e.dataType).append(" + ").append(e.nestLevel).append(" + ")
                          .append(e.manOpt).append(" + ").append(e.repeatFactor).append("\n").toString());
                    } else {
                      b.append(new StringBuffer().append("    ").append(e.id).append(" + ")
                          .append(e.dataType).append(" + ").append(e.minSize).append(" + ")
                          .append(e.maxSize).append(" + ").append(e.manOpt).append(" + ")
                          .append(e.repeatFactor).append("\n").toString());
                    }
                }
          }
          b.append("\n");
          return b.toString();
      }

   /** Preloads A List of MDRs From A MDR File to cache.
     *
     * @param name The MDR File name (e.g. "mdrcc04.dat").  This file should reside on client machine.
     * @param mdrIdVer The list of MDR Id + Version to be preloaded
     *                 (e.g. "ARUNK            05AIRMRS         01ASKMRS         01BSMST2         03
     *                 ESGREPORT        02ABCDEFG1234567 08").  The method does best effort to preload
     *                 listed MDRs. The method will parse mdrIdVer parameter string to separate
     *                 ';' delimited MDR id/version pairs (e.g. "ARUNK;05" from "ARUNK            05").
     *                 The method also allow users to specify MDR Set Number (e.g. "XML;#1")
     *                 to be read in at main-line cache as soon as the method loads MDR from MDR File.
     * @return errCode Processing status and may return these : <dl>
     *         <dt>    0   <dd> MDRs get preloaded successfully.</dd>
     *         <dt> 1206   <dd> All of the user specified MDRs don't get preloaded.
     *                          User may want to find out the reason from log files if logging is on
     *                          or from trace out stream. </dd>
     *         <dt> 1208   <dd> Some of the user specified MDRs don't get preloaded. </dd>
     *         <dt> 1209   <dd> None of the user specified MDRs get preloaded. </dd> </dl>
     */
    public static synchronized int loadMDRFromFile(String name, String mdrIdVer)
    {
      int errCode = 0;

      mdrFile = new MDRFile(name);
      Vector v = new Vector();

      if(mdrIdVer != null) {
        // Delimiters are returned as tokens, so each ";" comes back on its own. Only tokens of 14
        // or more characters are kept, which drops the delimiters and short fragments.
        StringTokenizer st = new StringTokenizer(mdrIdVer.substring(0,
                          mdrIdVer.length()), ";", true);
        while(st.hasMoreTokens() == true){
          String mid = st.nextToken();
          if(mid.length() >= MDR.MDR_ID_LEN)
            v.addElement(mid);
        }
      }

      Vector mdrVector = mdrFile.loadMDRs(v);

      /** Let me parse mdr string and put in Vector */
        String mdrStr;
        // Loading stops at the first MDR that fails to add, and that error code is returned; MDRs
        // added before it stay in the mainline cache.
        for(int i = 0; (i < mdrVector.size()) && (errCode == 0); i++)
        {
          mdrStr = (String)mdrVector.elementAt(i);
          int mdrLen = mdrStr.length();
          StringBuffer newMDRStr = new StringBuffer();
          for(int k = 0; k < mdrLen; k++) {
            // The file text uses three printable characters in place of the delimiter, segment and
            // end-of-repeat tokens. They are mapped to the current system tokens, so setSystem has
            // to be called before loading.
            if(mdrStr.charAt(k) == 0x2020) newMDRStr.append(DEL_TOKEN);
            else if(mdrStr.charAt(k) == 0x2030) newMDRStr.append(SEG_TOKEN);
            else if(mdrStr.charAt(k) == 0x02c6) newMDRStr.append(END_REPEAT_TOKEN);
            else newMDRStr.append(mdrStr.charAt(k));
          }

          // The id is taken from fixed columns 8 to 21 and the version from columns 23 and 24 of
          // the raw string, so a string shorter than 25 characters throws. Replace is true, so
          // reloading an MDR overwrites the cached one.
          errCode = addPermanentMDR(mdrStr.substring(MDR.MDR_ID_OFFSET, MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN), mdrStr.substring(MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN + 1, MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN + 1 + MDR.MDR_VERSION_LEN), newMDRStr.toString(), true);
        }

      if(errCode == 0)
        return mdrFile.getLastError();
      else
        return errCode;
    }

  /** Preloads A List of MDRs From A MDR File URL Specified by a HTML page parameter to cache.
     *
     * @param name The MDR File URL.
     * @param mdrIdVer The list of MDR Id + Version to be preloaded
     *                 (e.g. "ARUNK            05AIRMRS         01ASKMRS         01BSMST2         03
     *                 ESGREPORT        02ABCDEFG1234567 08").  The method does best effort to preload
     *                 listed MDRs. The method will parse mdrIdVer parameter string to separate
     *                 ';' delimited MDR id/version pairs (e.g. "ARUNK;05" from "ARUNK            05").
     *                 The method also allow users to specify MDR Set Number (e.g. "XML;#1")
     *                 to be read in at main-line cache as soon as the method loads MDR from MDR File URL.
     * @return errCode Processing status and may return these : <dl>
     *         <dt>    0   <dd> MDRs get preloaded successfully.</dd>
     *         <dt> 1206   <dd> All of the user specified MDRs don't get preloaded.
     *                          User may want to find out the reason from log files if logging is on
     *                          or from trace out stream. </dd>
     *         <dt> 1208   <dd> Some of the user specified MDRs don't get preloaded. </dd>
     *         <dt> 1209   <dd> None of the user specified MDRs get preloaded. </dd> </dl>
     */
    public static synchronized int loadMDRFromURL(URL url, String mdrIdVer)
    {
      // Same procedure as loadMDRFromFile, reading the MDR file from a URL.
      int errCode = 0;

      mdrFile = new MDRFile(url);
      Vector v = new Vector();
      if(mdrIdVer != null) {
        StringTokenizer st = new StringTokenizer(mdrIdVer.substring(0,
                          mdrIdVer.length()), ";", true);
        while(st.hasMoreTokens() == true){
          String mid = st.nextToken();
          if(mid.length() >= MDR.MDR_ID_LEN)
            v.addElement(mid);
        }
      }

      Vector mdrVector = mdrFile.loadMDRs(v);

      String mdrStr;
      for(int i = 0; (i < mdrVector.size()) && (errCode == 0); i++)
      {
          mdrStr = (String)mdrVector.elementAt(i);
          int mdrLen = mdrStr.length();
          StringBuffer newMDRStr = new StringBuffer();
          for(int k = 0; k < mdrLen; k++) {
            if(mdrStr.charAt(k) == 0x2020) newMDRStr.append(DEL_TOKEN);
            else if(mdrStr.charAt(k) == 0x2030) newMDRStr.append(SEG_TOKEN);
            else if(mdrStr.charAt(k) == 0x02c6) newMDRStr.append(END_REPEAT_TOKEN);
            else newMDRStr.append(mdrStr.charAt(k));
          }

          errCode = addPermanentMDR(mdrStr.substring(MDR.MDR_ID_OFFSET, MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN), mdrStr.substring(MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN + 1, MDR.MDR_ID_OFFSET + MDR.MDR_ID_LEN + 1 + MDR.MDR_VERSION_LEN), newMDRStr.toString(), true);
      }

      if(errCode == 0)
        return mdrFile.getLastError();
      else
        return errCode;
    }

   /** Sets Maximum Number Of MDRs To Be Cached
     *
     * @param maxNum The maximum number of MDRs to be cached. MDRs currently in cache
     *               will be squeezed if the number of MDRs exceeds the new maxNum.
     *               The bigger number will allow more MDRs to co-exist in cache. It is
     *               user's responsibility to set up the maxNum if the number of MDRs
     *               keep increasing.
     * @return errCode Processing status that may return these : <dl>
     *         <dt>       0  <dd> Set up done.</dd>
     *         <dt> 1203  <dd> The maximum number of MDRs is invalid. </dd> </dl>
     */
    public static synchronized int setMaxNumOfMDRs(int maxNum) {
      int errCode = 0;

      // Values below 1 are rejected and leave the limit and the cache unchanged.
      if(maxNum < 1) {
        errCode = GDSError.GDS_CACHE_INVALID_MAXNUMBER;
        if (GDSLog.isLogging() == true) {
          GDSLog.printLogNL(new StringBuffer("GDSCache::setMaxNumOfMDRs(").append(maxNum).append(") ").
            append("returns: ").append(errCode).toString());
        }
        return errCode;
      }
      maxNumMDRs = maxNum;
      // Shrinking the limit evicts the oldest non-mainline entries at once; for example, 10 cached
      // with a new limit of 4 removes the first 6. Mainline entries are never affected.
      while(numOfMDRs > maxNumMDRs) {
        mdrVector.removeElementAt(0);
        numOfMDRs--;
      }
      if(GDSLog.isLogging() == true) {
        GDSLog.printLogNL(new StringBuffer("GDSCache::setMaxNumOfMDRs(").append(maxNum).append(") ").
          append("returns: ").append(errCode).toString());
      }
      return errCode;
    }

    /** Sets Environment-specific Token Characters.
     *
     * @param system The string corresponding to the internal system Name.
     */

  public static synchronized void setSystem(String system)
  {
    // The comparison ignores case, and any unrecognised name falls back to the default tokens. A
    // null name throws before any token changes.
    if (system.equalsIgnoreCase("VAX"))
    {
      DEL_TOKEN		= DEL_TOKEN_VAX;         	
      SEG_TOKEN      	= SEG_TOKEN_VAX;
      END_REPEAT_TOKEN 	= END_REPEAT_TOKEN_VAX;
      CEL_TOKEN		= CEL_TOKEN_VAX;
    }

    else if (system.equalsIgnoreCase("ALC"))
    {
      DEL_TOKEN		= DEL_TOKEN_ALC;           	
      SEG_TOKEN		= SEG_TOKEN_ALC;
      END_REPEAT_TOKEN	= END_REPEAT_TOKEN_ALC;
      CEL_TOKEN		= CEL_TOKEN_ALC;
    }

    else {
      DEL_TOKEN		= DEL_TOKEN_DEFAULT;           	
      SEG_TOKEN		= SEG_TOKEN_DEFAULT;
      END_REPEAT_TOKEN	= END_REPEAT_TOKEN_DEFAULT;
      CEL_TOKEN		= CEL_TOKEN_DEFAULT;
    }

    if(GDSLog.isLogging() == true) {
      GDSLog.printLogNL(new StringBuffer("GDSCache::setSystem(\"").append(system).append("\")").toString());
    }
    return;
  }
}
