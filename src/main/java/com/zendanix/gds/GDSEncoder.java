package com.zendanix.gds;

/**
 * GDSEncoder provides methods to create a GDS request message.  The
 * easiest way to use this class is to utilize the putMsgIdVer(), putApplId(),
 * putSeg(), and putElem() methods.  Each element has an associated GDS element
 * id and a String value that will be populated in the GDS request.
 * <br>
 * To repeat a complex structure containing both segments and elements, simply call
 * the putSeg(), and putElem() methods in the order of the structure desired.  The example
 * below shows a repeating structure by repeating PNRAIR two times with different values.
 * <pre>
 * <code>
 *       encoder.putSeg("PNRAIR", '0');
 *       encoder.putElem("00WL", "JUL12");
 *       encoder.putElem("00TD", "AA");
 *       encoder.putElem("000I", "247");
 *       encoder.putElem("0145", "DFW");
 *       encoder.putElem("018B", "LAX");
 *       encoder.putElem("007V", "F");
 *       encoder.putElem("00SJ", "NN");
 *
 *       encoder.putSeg("PNRAIR", '0');
 *       encoder.putElem("00WL", "JUL13");
 *       encoder.putElem("00TD", "AA");
 *       encoder.putElem("000I", "257");
 *       encoder.putElem("0145", "LAX");
 *       encoder.putElem("018B", "SAN");
 *       encoder.putElem("007V", "F");
 *       encoder.putElem("00SJ", "NN");
 * </code>
 * </pre>
 *
 * @see GDSCache
 * @see GDSDecoder
 *
*/


public class GDSEncoder
{
/**
 * The minimum packet size allowed.
 *
 */
    static final int PACKET_MIN_SIZE = 27;
    private GDSString gdsStr; 
    private String msgStr = null; // Save the Pnr message for packetization
    private int lastError;        // last error occurred
    //
    // For packetization, keep track of the position
    //
    private int packSize;     // packet size
    private int curPackPos;   // current position for packet
    private int curPackIdx;   // current packet Sequence index

/**
 * Get the entire message that has been encoded.  This method renders a GDS
 * request based on the message id, message version, and all segments and
 * elements that have been provided.
 *
 * <pre>
 * <code>
 * GDSEncoder encoder = new GDSEncoder();
 *
 * encoder.putMsgIdVer("ADMINMSG", "05");
 * encoder.putElem("006M", "N-LX1");
 *
 * String msg = encoder.getMsg();
 * </code>
 * </pre>
 *
 * @return  The entire GDS request message.
 * 			Or null when failed.
 *
 */
    public synchronized String getMsg()
    {
        // 1303 means putMsgIdVer has not been called yet. Every put method returns this same code
        // until it has.
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::getMsg() " + 
                    "returns: " + lastError);
            }
            return null;
        }
		String msg = gdsStr.getMsg();
		lastError = gdsStr.getLastError();
    	if (GDSLog.isLogging()) {
	        GDSLog.printLogNL("GDSEncoder::getMsg() " + 
	            "returns: " + lastError);
	        GDSLog.printLogNL("GDS message: " + msg);
	    }
	    
	    return msg;
    }

/**
 * Retrieve the next packet/sequence of the encoded message.
 * <p>
 * First call initPacket() with desired packet size. Then successive calls to this
 * method will get all the packets.
 * <p>
 * To retrieve the entire message, call getMsg().
 *
 * @return The next packet if any.
 * 			Return null if packet size hasn't been initialed or reached the end of the message, or when failed.
 *@see #initPacket(int)
 *
 */

    public synchronized String getPacket()
    {
    	String packet;	/* return string */
        lastError = 0;

        // msgStr is set only by initPacket, so a message built but not yet passed to initPacket
        // still fails here with 1303.
        if (msgStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::getPacket() " + 
                    "returns: " + lastError);
            }
            return null;
        }
        int packLen;	/* packet length */
        packLen = packSize;

        int msgLen = msgStr.length();

        // Only the first packet is sent without a header, and curPackIdx is 0 only before the
        // first packet has been taken.
        if (curPackIdx != 0) {
            /* If packet sequence > 1 */
            if (curPackPos >= msgStr.length()) {
                lastError = GDSError.GDS_MESSAGE_PACKET_LAST_SENT;
                return null;
            }

            StringBuffer packetBuffer = new StringBuffer();
            /* Reserved length */
            packetBuffer.append(GDSCache.DEL_TOKEN);
            packetBuffer.append(GDSCache.DEL_TOKEN);
            /* seq id */
            int seqId = curPackIdx + 1; /* 1-based */
            String seqStr = String.valueOf(seqId);

			/* pad the sequence id with leading zeros to 3 digits */
			int i;
			// Sequence ids below 100 are padded to three digits, for example 2 becomes "002". Ids
			// of 1000 or more are not truncated and lengthen the header beyond 10 characters.
			for (i = seqStr.length(); i < 3; i++) {
					packetBuffer.append('0');
			} /* for */
			packetBuffer.append(seqStr);
            String wSizeStr = "00000";
            packetBuffer.append(wSizeStr);
			
            /* Calculate the position from initial offset; 10 chars are taken by the header */
            int newStartPos = curPackPos + packLen - GDSString.PACKET_HEADER_LEN;
            int newEndPos;
            // The last packet is clipped to the end of the message, so it may be shorter than
            // packLen.
            if (newStartPos > msgLen) {
                newEndPos = msgLen;
            } 
            else {
                newEndPos = newStartPos;
            }
            String tmpStr = msgStr.substring(curPackPos, newEndPos);
            if (tmpStr == null) {
				lastError = GDSError.GDS_MESSAGE_INTERNAL_ERROR;
		        if (GDSLog.isLogging()) {
		            GDSLog.printLogNL("GDSEncoder::getPacket() " + 
		                "returns: " + lastError);
	            }
                return null;
            }
            packetBuffer.append(tmpStr);
            curPackPos += tmpStr.length();
            curPackIdx++;
            packet = packetBuffer.toString();
        } 
        else {
            /* First Packet */
            int newEndPos; /* New ending position */
            // The first packet has no header and takes a full packLen characters from the start of
            // the message. For example, a 60-char message with packLen 27 yields 27, then 17, then
            // the remaining 16 characters.
            int newStartPos = curPackPos + packLen;

            if (newStartPos > msgLen)
                newEndPos = msgLen;
            else
                newEndPos = newStartPos;
				
            packet = msgStr.substring(curPackPos, newEndPos);
            if (packet == null) {
				lastError = GDSError.GDS_MESSAGE_INTERNAL_ERROR;
		        if (GDSLog.isLogging()) {
		            GDSLog.printLogNL("GDSEncoder::getPacket() " + 
		                "returns: " + lastError);
	            }
				return null;
            }
            curPackPos += packet.length();
            curPackIdx++;
        }
        
        if (GDSLog.isLogging()) {
            GDSLog.printLogNL("GDSEncoder::getPacket() " + 
                "returns: " + lastError);
	        GDSLog.printLogNL("GDS Packet: " + packet);
        } 
        return packet;
    }

    /**
     * Call this method before calling getPacket(), in order to get a packet
     * sequence, initiate several member variables for packetization.
     *
     * @param packetSize the desired packet size
     * 
     * @return zero for success; otherwise this method fails.
     *
     * @see #getPacket()
     */
    public synchronized int initPacket(int packetSize)
    {
        // Check the packetSize
        if (packetSize < PACKET_MIN_SIZE) {
            lastError = GDSError.GDS_MESSAGE_PACKET_INVALID_SIZE;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::initPacket(" + 
                        packetSize + ") " + 
                        "returns: " + lastError);
            }
            return lastError;	/* fail */
        }
        packSize = packetSize;
        // Save the GDS message for packetization
        msgStr = getMsg();
        if (msgStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::initPacket(" + 
                        packetSize + ") " + 
                        "returns: " + lastError);
            }
            return lastError;	/* fail */
        }
        // Both cursors are reset so that a new initPacket always starts again from the first
        // packet.
        curPackPos = 0;
        curPackIdx = 0;
        lastError = 0;
        if (GDSLog.isLogging()) {
            GDSLog.printLogNL("GDSEncoder::initPacket(" + 
                    packetSize + ") " + 
                    "returns: " + lastError);
        }
        return lastError;
    } /* InitPacket */
        
    // main for testing
    public static void main(String args[])
    {
        int initCode;
        initCode = GDSLog.startLogging("e:\\temp\\sdslog.txt");
        System.out.println(initCode);
        int rtnCd = GDSCache.loadMDRFromFile("e:\\temp\\mdr.txt", "AIRAALSAD0PNR003;GDSCOMPTEST00101;AIRAALPNRCREAT02");
        System.out.println("GDSCache.loadMDRFromFile() return " + rtnCd);
        
        String mdrStr;
        mdrStr = GDSCache.getMDRString("AIRAALPNRCREAT", "02");
        System.out.println( mdrStr );
        
        GDSEncoder encoder = new GDSEncoder();
        
        encoder.putMsgIdVer("AIRAALPNRCREAT", "02");
        encoder.putSeg("PNRCRT", '0');
        encoder.putElem("01PR", "P");
        encoder.putElem("01QB", "");
        encoder.putElem("00TG", "5550100000");
        encoder.putElem("0018", "");
        encoder.putElem("0019", "");
        encoder.putElem("0020", "");
        encoder.putElem("0021", "");
        encoder.putElem("0022", "");
        encoder.putElem("0023", "");
        encoder.putElem("0024", "");
        encoder.putElem("0025", "");
        encoder.putElem("0026", "");
        encoder.putElem("P005", "");
        encoder.putElem("P009", "");
        encoder.putElem("P022", "");
        encoder.putElem("P023", "1");
        encoder.putSeg("PNRPAX", '0');
        encoder.putElem("000N", "DON");
        encoder.putElem("000O", "JOE");
        encoder.putElem("00LZ", "");
        encoder.putElem("00Y0", "");
        encoder.putElem("00EX", "");
        encoder.putElem("001N", "");
        encoder.putElem("005M", "");
        encoder.putElem("0002", "");

		
        encoder.putSeg("PNRAIR", '0');
        encoder.putElem("00WL", "JUL12");
        encoder.putElem("00TD", "AA");
        encoder.putElem("000I", "247");
        encoder.putElem("0145", "DFW");
        encoder.putElem("018B", "LAX");
        encoder.putElem("007V", "F");
        encoder.putElem("00SJ", "NN");

		
        encoder.putSeg("PNRAIR", '0');
        encoder.putElem("00WL", "JUL13");
        encoder.putElem("00TD", "AA");
        encoder.putElem("000I", "257");
        encoder.putElem("0145", "LAX");
        encoder.putElem("018B", "SAN");
        encoder.putElem("007V", "F");
        encoder.putElem("00SJ", "NN");

        String pnrStr;
        pnrStr = encoder.getMsg();
        // Drops the first two characters of the message before printing it.
        pnrStr = pnrStr.substring(2);
		// Replaces three control characters with printable symbols so that the output can be read
		// on the console.
		pnrStr = pnrStr.replace('\u0086', '\u2020');
		pnrStr = pnrStr.replace('\u0089', '\u2030');
		pnrStr = pnrStr.replace('\u0088', '\u02C6');
        System.out.println("PNR*PNR*PNR*PNR Request = " + pnrStr);
        
        GDSLog.stopLogging();
    }

/**
 * Set a command such as <code>NEW</code>, <code>RTRV</code> or <code>NEWPNR</code>.
 *
 * @param actionCode The action code to apply to the current request.
 * Based on the message being created, this should be set to one of the
 * supported actions. Usually it's a string.
 * 
 * @return zero for success; otherwise this step fails.
 * 
 * @see #putMsgIdVer(String, String)
 * 
 */

    public synchronized int putAction(String actionCode)
    {
        lastError = 0;
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putAction(\"" + actionCode + "\") " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        // No check is made here: null or any string is stored as it is.
        gdsStr.actionCode = actionCode; 
	    if (GDSLog.isLogging()) {
	        GDSLog.printLogNL("GDSEncoder::putAction(\"" + actionCode + "\") " + 
	            "returns: " + lastError);
	    }
        return lastError;
     }
     
/**
 * Set an application Id.
 *
 * @param applId The application Id, 1 to 8 characters long.
 * 
 * @return zero for success; otherwise this step fails.
 * 
 * @see #putMsgIdVer(String, String)
 * 
 */
    public synchronized int  putApplId(String applId)
    {
        lastError = 0;
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putApplId(\"" + applId + "\") " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        if (applId == null) {
            lastError = GDSError.GDS_INVALID_APPLID;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putAction() " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        int idLen = applId.length();
        // The id must be 1 to 8 characters long. Null, empty and overlong ids all return 1324 and
        // leave the earlier applId in place.
        if (idLen < MDR.APPL_ID_MIN_LEN || idLen > MDR.APPL_ID_MAX_LEN) {
            lastError = GDSError.GDS_INVALID_APPLID;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putAction() " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        gdsStr.applId = applId;
        if (GDSLog.isLogging()) {
            GDSLog.printLogNL("GDSEncoder::putAction(\"" + applId + "\") " + 
                "returns: " + lastError);
        }
        return lastError;
    }

/**
 * Encodes a composite element.
 *
 * @param compElemId The element Id.
 * @param separator The separator found in the current data stream.
 * 
 * @return zero for success; otherwise this step fails.
 * 
 * @see #putCompEnd()
*/

    public synchronized int putCompElem(String compElemId, char separator)
    {
        lastError = 0;
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putCompElem(\"" + compElemId + "\", " + 
                    "'" + separator + "') " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        // Elements added after this belong to the composite element until putCompEnd is called.
        lastError = gdsStr.putCompElem(compElemId, separator);
	    if (GDSLog.isLogging()) {
		    GDSLog.printLogNL("GDSEncoder::putCompElem(\"" + compElemId + "\", " + 
	            "'" + separator + "') " + 
	            "returns: " + lastError);
		}
        return lastError;
    }

/**
 * Indicates the end of composite element and should be called after adding all the
 * elements belonging to a composite element.
 *
 * @return zero for success; otherwise this step fails.
 * 
 * @see #putCompElem(String, char)
 * 
*/

    public synchronized int putCompEnd()
    {
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putCompEnd() " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        lastError = gdsStr.putCompEnd();
	    if (GDSLog.isLogging()) {
		    GDSLog.printLogNL("GDSEncoder::putCompEnd() " + 
	            "returns: " + lastError);
		}
        return lastError;
    }

/**
 * Pair up an element with the corresponding user data.
 * <p><b>Note:</b>
 *    Segment must be inserted before you can put any element into the message.
 * 
 * 
 * @param elemId The element Id found in the MDR.
 * @param elemVal The value for the element.
 * 
 * @return zero for success; otherwise this step fails.
 * 
 * 
 */

    public synchronized int putElem(String elemId, String elemVal)
    {
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putElem(\"" + elemId + "\", " + 
                    "\"" + elemVal + "\") " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        // The meaning of the return value comes from GDSString. This method only records it in
        // lastError and passes it on.
        lastError = gdsStr.putElemVal(elemId, elemVal);
		if (GDSLog.isLogging()) {
			GDSLog.printLogNL("GDSEncoder::putElem(\"" + elemId + "\", " + 
				"\"" + elemVal + "\") " + 
				"returns: " + lastError);
		}
        return lastError;
    }

/**
 * Set the message Id and message version.
 *
 * @param msgId The message id to build the GDS request message.
 * @param msgVer The message version to use with the message id.
 * 
 * @return zero for success; otherwise this step fails.
 * 
 * @see  com.zendanix.gds.GDSError
 */

    public synchronized int putMsgIdVer(String msgId, String msgVer)
    {
        // Each call discards any segments and elements already added and starts a new message, so
        // this must come before putSeg, putElem, putAction, putApplId and putSubsetId.
        gdsStr = new GDSString();
        // new never returns null, so this branch is never taken.
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putMsgIdVer(\"" + msgId + "\", " + 
                    "\"" + msgVer + "\") " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        lastError = gdsStr.putMsgIdVer(msgId, msgVer);
		if (GDSLog.isLogging()) {
			GDSLog.printLogNL("GDSEncoder::putMsgIdVer(\"" + msgId + "\", " + 
				"\"" + msgVer + "\") " + 
				"returns: " + lastError);
		} 
        return lastError;
    }

/**
 * Adds a segment to the message.
 * 
 * @param segId The segment Id to adopt.
 * @param separator The separator found in the current data stream.
 * 
 * @return zero for success; otherwise this step fails.
 * 
 * @see #getMsg
*/

    public synchronized int putSeg(String segId, char separator)
    {
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putSeg(\"" + segId + "\", " + 
                    "'" + separator + "') " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        lastError = gdsStr.putSegVal(segId, separator);
		if (GDSLog.isLogging()) {
			GDSLog.printLogNL("GDSEncoder::putSeg(\"" + segId + "\", " + 
				"'" + separator + "') " + 
				"returns: " + lastError);
		}
        return lastError;
    }

/**
 * Set the message subset identifier.
 *
 * @param subsetId The message subset id to build the GDS request message.
 * 
 * @return zero for success; otherwise this step fails.
 * 
 * @see #putMsgIdVer(String, String)
 * 
 */
    public synchronized int  putSubsetId(String subsetId)
    {
        lastError = 0;
        if (gdsStr == null) {
            lastError = GDSError.GDS_MESSAGE_ISNULL;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putSubsetId(\"" + subsetId + "\") " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        if (subsetId == null) {
            lastError = GDSError.GDS_INVALID_SUBSETID;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putSubsetId() " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        int idLen = subsetId.length();
        // The subset id must be exactly 4 characters. Any other length, or null, returns 1325 and
        // leaves the earlier value unchanged.
        if (idLen != MDR.MDR_SUBSET_ID_LEN) {
            lastError = GDSError.GDS_INVALID_SUBSETID;
            if (GDSLog.isLogging()) {
                GDSLog.printLogNL("GDSEncoder::putSubsetId() " + 
                    "returns: " + lastError);
            }
            return lastError;
        }
        gdsStr.subsetId = subsetId;
        if (GDSLog.isLogging()) {
            GDSLog.printLogNL("GDSEncoder::putSubsetId(\"" + subsetId + "\") " + 
                "returns: " + lastError);
        }
        return lastError;
    }
}
