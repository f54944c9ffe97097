package com.zendanix.gds;

/** Class Providing API for Decoding A Message
  */
public class GDSDecoder {

    /**
     * curSegIdx and curElemIdx point at the last item returned, so -1 means nothing has been read
     * yet. Every successful next-call moves them forward by one.
     */
    private GDSString gdsStr;
    private int lastError = 0;
    private int curSegIdx, curElemIdx;
    private GDSString.SegmentValue curSegInternal;

    /** Allocates A Decoder Solely For One Message
     *
     * @param message A message in tagged format to be decoded
     * @return errCode Processing status that may return these : <dl>
     *         <dt>    0   <dd> Decode successful</dd>
     *         <dt> 1300  <dd> MDR processing error. User may want to find out the reason from log files if logging is on or from trace out stream. </dd>
     *         <dt> 1301  <dd> Internal memory allocation error. User can try to allocate a new decoder. </dd> </dl>
     */

    public synchronized int allocMsg(String message){
        // Allocating replaces the previous message and restarts iteration from the first segment.
        gdsStr = new GDSString(message);
        lastError = gdsStr.errCode;
        curSegIdx = -1;
        curElemIdx = -1;
        curSegInternal = null;
        if(GDSLog.isLogging() == true){
            GDSLog.printLogNL((new StringBuffer("GDSDecoder::allocMsg() returns ")).append(lastError).toString());
            GDSLog.printLogNL((new StringBuffer("GDS message: ")).append(message).toString());
        }
        return lastError;
    }
	
	/**
	 * Builds the whole decoded message as text by walking every segment and element. This consumes
	 * the iterator, so later getNextSeg calls start after the last segment. Returns early, with
	 * what it has so far, if the id or version is missing.
	 */
	public synchronized String getDisplayFormatMsg() {
		StringBuffer buf = new StringBuffer();
		
		String msgID = getMsgId();
		if (msgID == null) return buf.toString();
		else buf.append(new StringBuffer().append("GDSDecoder::getMsgId() returns ").append(msgID).append("\n").toString());
		
		String msgVer = getMsgVer();
		if (msgVer == null) return buf.toString();
		else buf.append(new StringBuffer().append("GDSDecoder::getMsgVer() returns ").append(msgVer).append("\n").toString());
		
		GDSSegValue segValue;
		while((segValue = getNextSeg()) != null){
			buf.append(new StringBuffer().append("GDSDecoder::getNextSeg() returns ").append("\n").toString());
			buf.append(new StringBuffer().append("  Seg Id: ").append(segValue.id).append("\n").toString());     
			buf.append(new StringBuffer().append("  NstLvl: ").append(segValue.nestLevel).append("\n").toString());
			
			GDSElemValue elemVal;
			while((elemVal = getNextElem()) != null){
				buf.append(new StringBuffer().append("  GDSDecoder::getNextElem() returns ").append("\n").toString());
				buf.append(new StringBuffer().append("    Elem Id: ").append(elemVal.id).append("\n").toString());  
				buf.append(new StringBuffer().append("      Value: ").append(elemVal.value).append("\n").toString());
			}
		}
		return buf.toString();
	}

    /** Gets The Last Valid Error Code
      *
      * @return The last valid error code from 'getMsgId', 'getMsgVer', 'getNextSeg', 
      * or 'getNextElem' (depending on which method is called last).  Useful to determine
      * whether the data returned was valid or an end of data condition existed. 
      * The error codes are a possibility list : <dl>
      *         <dt> 0     <dd> No error</dd>
      *         <dt> 1303  <dd> Invalid decoder, allocate first. </dd>
      *         <dt> 1310  <dd> End of message. No more segs and elems. </dd>
      *         <dt> 1311  <dd> End of segment. No more elems. </dd>
      *         <dt> 1312  <dd> Invalid member id for next repeating segment </dd>
      *         <dt> 1313  <dd> Invalid member id for next repeating element </dd>
      *         <dt> 1314  <dd> No repeat segments and elements for wild card </dd>
      *         <dt> 1315  <dd> No elements in current segment. </dd>
      *         <dt> 1316  <dd> No segments in the message. </dd>
      *         <dt> 1317  <dd> Invalid member id for next element </dd>
      *         <dt> 1318  <dd> Invalid member id for next segment</dd>  </dl>
      */
    public int getLastError() {
      return lastError;
    }

    /** Returns A Message Id In The Message.
      *
      * @return A message id from the message allocated by allocMsg().
      */
    public synchronized String getMsgId() {

      // Only the null case sets lastError, and a successful call leaves lastError as it was.
      if (gdsStr != null) {
        if(GDSLog.isLogging() == true){
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::getMsgId() returns: ")).append(gdsStr.mdrId).toString());
        }
        return gdsStr.getMDRId();
      }

      lastError = GDSError.GDS_MESSAGE_ISNULL;
      if(GDSLog.isLogging() == true){
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::getMsgId() returns: ")).toString());
      }
      return null;
    }

    /** Returns A Message Version In The Message.
      *
      * @return A message version from the message allocated by allocMsg().
      */
    public synchronized String getMsgVer() {

	  if (gdsStr != null) {
        if(GDSLog.isLogging() == true){
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::getMsgVer() returns: ")).append(String.valueOf(gdsStr.mdrVer)).toString());
        }
        return gdsStr.getMDRVer();
	  }

      lastError = GDSError.GDS_MESSAGE_ISNULL;
      if(GDSLog.isLogging() == true){
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::getMsgVer() returns: ")).toString());
      }
      return null;
    }

    /** Returns The Next Element Value In The Message.
      *
      * @return A GDSElemValue from the message allocated by allocMsg().
      */
    public synchronized GDSElemValue getNextElem() {
		// With no current segment this returns null with 1315, even when the decoder has not been
		// allocated.
		lastError = 0;
		if(curSegInternal != null){
			curElemIdx++;
			GDSString.ElementValue elemVal = curSegInternal.getElemValAt(curElemIdx);
			if(elemVal != null){
				GDSElemValue ret = new GDSElemValue(elemVal);
				if (GDSLog.isLogging() == true) {
					GDSLog.printLogNL(new StringBuffer("GDSDecoder::getNextElem() returns: ").append(lastError).toString());
					GDSLog.printLogNL(new StringBuffer("   Elem    Id: ").append(ret.id).toString());
					GDSLog.printLogNL(new StringBuffer("   Elem Value: ").append(ret.value).toString());
				}
				return ret;
			}
			else curElemIdx--;
		}

		lastError = GDSError.GDS_MESSAGE_SEG_END_FOUND;
		if (GDSLog.isLogging() == true) {
		  GDSLog.printLogNL(new StringBuffer("GDSDecoder::getNextElem() returns: ").
			  append(lastError).toString());
		}
		return null;
    }

    /** Returns The Next Segment Value From The Message.
      *
      * @return A GDSSegValue from the message allocated by allocMsg().
      */
    public synchronized GDSSegValue getNextSeg() {
      lastError = 0;

      /** leave if error */
      if(gdsStr == null) {
        lastError = GDSError.GDS_MESSAGE_ISNULL;
        if(GDSLog.isLogging() == true) {
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::getNextSeg() returns: ")).
            append(lastError).toString());
	    }
	    return null;
      }
      // Advancing drops the current segment; its remaining elements can no longer be read through
      // getNextElem.
      curSegIdx++;
      curSegInternal = gdsStr.getSegValAt(curSegIdx);
	  if(curSegInternal != null){
	    GDSSegValue ret = new GDSSegValue(curSegInternal, curSegIdx, gdsStr);
		curElemIdx = -1;
		if (GDSLog.isLogging() == true) {
		  GDSLog.printLogNL((new StringBuffer("GDSDecoder::getNextSeg() returns: ")).
			  append(lastError).toString());
		  GDSLog.printLogNL((new StringBuffer("   Seg     Id: ")).append(ret.id).toString());
		  GDSLog.printLogNL((new StringBuffer("   Seg NstLvl: ")).append(ret.nestLevel).toString());
		}
		return ret;
	  }
	  
	  // At the end the error comes from the message itself, and the index is moved back so the
	  // next call tries the same position again.
	  lastError = gdsStr.getLastError();
	  if(GDSLog.isLogging() == true) {
		 GDSLog.printLogNL((new StringBuffer("GDSDecoder::getNextSeg() returns: ")).
			  append(lastError).toString());
	  }
	  curSegIdx--;
      return null;
    }

    /** Returns A List Of Segment Values Sharing The Same Segment Id.
      *
      * @param segId The segment id.
      * @return GDSSegList Contains all the segments of the message sharing the same specified segment id.
      */
    public synchronized GDSSegList getSegList(String segId) {

	lastError = 0;
	// Only segments whose nest level is the character '0' are collected, so nested segments are
	// never returned.
	char nestLevel = '0';
	GDSSegList gdsSegList = null;

      /** leave if error */
      if(gdsStr == null) {
        lastError = GDSError.GDS_MESSAGE_ISNULL;
        if(GDSLog.isLogging() == true) {
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::getSegList(\"")).append(segId).
            append("\", ").
            append("'").append(nestLevel).append("') ").
            append("returns: ").append(lastError).toString());
	    }
	    return null;
      }

      /** loop through segment area, collect the matching segments */
      int segNum =  gdsStr.sizeOfSegVal();
	  gdsSegList = new GDSSegList();
      for(int iSegVal = 0; iSegVal < segNum; iSegVal++) {
        GDSString.SegmentValue segVal = gdsStr.getSegValAt(iSegVal);
        if(segVal == null) continue;
        if(segId.equals(segVal.seg.id) == true &&
          nestLevel == segVal.seg.nestLevel)
		  gdsSegList.addSeg(segVal, iSegVal, gdsStr);     
      }

      lastError = gdsStr.getLastError();
      if(GDSLog.isLogging() == true) {
        GDSLog.printLogNL((new StringBuffer("GDSDecoder::getSegList(\"")).append(segId).
          append("\", ").
          append("'").append(nestLevel).append("') ").
          append("returns: ").append(lastError).toString());
	  }

      return gdsSegList;
    }

    /* Main program to test the functions. */
      public static void main(String[] argv) {
		int rc = -1;
		String logFileName = System.getProperty("Log");
		if(logFileName != null && logFileName.length() > 0){
		  rc = GDSLog.startLogging(logFileName);
		  System.out.println((new StringBuffer("GDSLog.startLogging() return ")).append(rc).toString());
		}
	
		String mdrFile = System.getProperty("MDRFile");
		String mdr = System.getProperty("MDR");
		// The MDR property must be exactly 16 characters; otherwise usage is printed and the
		// program exits.
		if(mdrFile != null && mdrFile.length() > 0 && mdr != null && mdr.length() == MDR.MDR_ID_LEN + MDR.MDR_VERSION_LEN){
		  rc = GDSCache.loadMDRFromFile(mdrFile, mdr);
		  System.out.println((new StringBuffer("GDSCache.loadMDRFromFile() return ")).append(rc).toString());		
		}
		else{
		  printUsage();
		  System.exit(1);
		}
	
		String message = "";
		String msgFile = System.getProperty("Message");
		if(msgFile != null && msgFile.length() > 0){
		  java.io.BufferedReader fi = null;
		  try {
			fi = new java.io.BufferedReader(new java.io.FileReader(msgFile));
		  }catch(java.io.FileNotFoundException e){
			System.out.println((new StringBuffer("Message file ")).append(msgFile).append(" not found.").toString());
			printUsage();
			System.exit(1);
		  }
		  try {
			// Only the first line of the message file is decoded; an empty file gives an empty message.
			message = fi.readLine();
			if (message == null)
			  message = "";
			fi.close();
		  }catch(java.io.IOException e) {
			System.out.println((new StringBuffer("Error reading message file ")).append(msgFile).append(": ").append(e.getMessage()).toString());	  
			printUsage();
			System.exit(1);
		  }
		}
		else{
		  printUsage();
		  System.exit(1);
		}
	
		GDSDecoder decoder = new GDSDecoder();
	
		/* Map the printable token characters to the current system tokens */
		StringBuffer sbMsg = new StringBuffer("");
		// This uses the same printable-character mapping to tokens as the cache loaders.
		for (int i = 0; i < message.length(); i ++) {
		  if (message.charAt(i) == 0x2020)
			sbMsg.append(GDSCache.DEL_TOKEN);
		  else if (message.charAt(i) == 0x2030)
			sbMsg.append(GDSCache.SEG_TOKEN);
		  else if (message.charAt(i) == 0x02c6)
			sbMsg.append(GDSCache.END_REPEAT_TOKEN);
		  else sbMsg.append(message.charAt(i));
		}
		
		 System.out.println((new StringBuffer("Return from decoder.allocMsg(): ")).append(decoder.allocMsg(sbMsg.toString())).toString());
	
		String id = decoder.getMsgId();
		String version = decoder.getMsgVer();
		System.out.println((new StringBuffer("Msg Id: ")).append(id).toString());
		System.out.println((new StringBuffer("Msg Ver: ")).append(version).toString());
	
		GDSSegValue segValue;
		while((segValue = decoder.getNextSeg()) != null){
		  System.out.println((new StringBuffer("\tSeg Id: ")).append(segValue.id).toString());
		  GDSElemValue elemVal;
		  while((elemVal = decoder.getNextElem()) != null){
			System.out.println((new StringBuffer("\t\tElem Id: ")).append(elemVal.id).toString());
			System.out.println((new StringBuffer("\t\t  Value: ")).append(elemVal.value).toString());
		  }
		}
	
		if(logFileName != null && logFileName.length() > 0)
		  GDSLog.stopLogging();
      }
	
      public static void printUsage(){
		System.out.println("java -DMDR=<MDR ID And Version> -DMDRFile=<MDR File Name> -DMessage=<SDS Message File Name> -DLog=<Log File Name> com.zendanix.gds.GDSDecoder");
      }

    /** Decodes A Packet.
      *
      * @param pkt GDS Packet
      * @return errCode Processing status that may return these : <dl>
      *                 <dt> 0 <dd> Decode successful</dd>
      *                 <dt> 1303 <dd> Invalid decoder, allocate first. </dd>
      *                 <dt> 1309 <dd> Malformed packet. </dd> </dl>
     */
    public synchronized int putPacket(String pkt) {

      if(gdsStr == null) {
        lastError = GDSError.GDS_MESSAGE_ISNULL;
        if((GDSLog.isLogging() == true)) {
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::putPacket() returns: ")).
            append(lastError).toString());
          GDSLog.printLogNL((new StringBuffer("Packet: ")).append(pkt).toString());
		}
        return lastError;
	  }

      // Only a decoder that has already been allocated accepts packets; they are appended through
      // the message it already holds.
      lastError = gdsStr.putPacket(pkt);
      if((GDSLog.isLogging() == true)) {
        GDSLog.printLogNL((new StringBuffer("GDSDecoder::putPacket() returns: ")).
          append(lastError).toString());
        GDSLog.printLogNL((new StringBuffer("Packet: ")).append(pkt).toString());
	  }
      return lastError;		   
    }

    /** Allocates A Decoder Solely For Rebuilding A GDS Message.
     *
     * @return errCode Processing status that may return these : <dl>
     *         <dt>    0   <dd> Decode successful</dd>
     *         <dt> 1300  <dd> MDR processing error. User may want to find out the reason from log files if logging is on or from trace out stream. </dd>
     *         <dt> 1301  <dd> Internal memory allocation error. User can try to allocate a new decoder. </dd> </dl>
     */

      public synchronized int resetPacket() {
        // Starts an empty message to be rebuilt from packets with putPacket, and restarts
        // iteration.
        gdsStr = new GDSString();
        lastError = gdsStr.errCode;
        curSegIdx = -1;
        curElemIdx = -1;
        curSegInternal = null;
        if(GDSLog.isLogging() == true) {
          GDSLog.printLogNL((new StringBuffer("GDSDecoder::resetPacket() returns: ")).
            append(lastError).toString());
		}
        return lastError;
      }
}
