package com.zendanix.gds;

/**
 *
 * This class contains GDS error code and message.
 *
 */
public class GDSError
{

    /**
     * This is reserved for no error.
     */
    public static final int GDS_OK = 0;

    /**
     * MDR definition errors are numbered from this base, so GDS_MDR_PREMATURE_END is 1101 and
     * GDS_MDR_FILE_IOEXCEPTION is 1131. Each group keeps its own block of hundreds so that codes
     * from different groups never collide.
     */
    public static final int GDS_MDR_BASE_ERROR =      1100;
    /**
     * Premature End found.
     */
    public static final int GDS_MDR_PREMATURE_END =        GDS_MDR_BASE_ERROR+1;
    /**
     * Internal error during GDS decoding.
     */
    public static final int GDS_MDR_INTERNAL_ERROR =       GDS_MDR_BASE_ERROR+2;
    /**
     * MDR ID invalid length.
     */
    public static final int GDS_MDR_ID_INVALID_LENGTH =    GDS_MDR_BASE_ERROR+3;
    /**
     * MDR version number invalid length.
     */
    public static final int GDS_MDR_VERSION_INVALID_LENGTH =       GDS_MDR_BASE_ERROR+4;
    /**
     * MDR version number exceeds range.
     */
    public static final int GDS_MDR_VERSION_EXCEED_RANGE =         GDS_MDR_BASE_ERROR+5;
    /**
     * Internal error in Segment.
     */
    public static final int GDS_MDR_SEG_INTERNAL_ERROR =   GDS_MDR_BASE_ERROR+6;
    /**
     * Invalid ID length in Segment.
     */
    public static final int GDS_MDR_SEG_ID_INVALID_LENGTH =        GDS_MDR_BASE_ERROR+7;
    /**
     * Invalid Nest Level length in Segment.
     */
    public static final int GDS_MDR_SEG_NESTLEVEL_INVALID_LENGTH =        GDS_MDR_BASE_ERROR+8;
    /**
     * Nest Level value in Segment exceeds range.
     */
    public static final int GDS_MDR_SEG_NESTLEVEL_EXCEED_RANGE =   GDS_MDR_BASE_ERROR+9;
    /**
     * Nest Level value in Segment is out of sequence.
     */
    public static final int GDS_MDR_SEG_NESTLEVEL_OUTOFSEQUENCE =  GDS_MDR_BASE_ERROR+10;
    /**
     * Invalid Manatory Option length in Segment.
     */
    public static final int GDS_MDR_SEG_MANOPT_INVALID_LENGTH =    GDS_MDR_BASE_ERROR+11;
    /**
     * Invalid Manatory Option value in Segment.
     */
    public static final int GDS_MDR_SEG_MANOPT_INVALID_VALUE =            GDS_MDR_BASE_ERROR+12;
    /**
     * Invalid Repeat Factor length in Segment.
     */
    public static final int GDS_MDR_SEG_REPEATFACTOR_INVALID_LENGTH =      GDS_MDR_BASE_ERROR+13;
    /**
     * Repeat Factor value in Segment exceeds range.
     */
    public static final int GDS_MDR_SEG_REPEATFACTOR_EXCEED_RANGE =        GDS_MDR_BASE_ERROR+14;
    /**
     * Invalid ID length in Element.
     */
    public static final int GDS_MDR_ELEM_ID_INVALID_LENGTH =       GDS_MDR_BASE_ERROR+15;
    /**
     * Invalid Data Type length in Element.
     */
    public static final int GDS_MDR_ELEM_DATATYPE_INVALID_LENGTH =         GDS_MDR_BASE_ERROR+16;
    /**
     * Invalid Data Type value in Element.
     */
    public static final int GDS_MDR_ELEM_DATATYPE_INVALID_VALUE =  GDS_MDR_BASE_ERROR+17;
    /**
     * Invalid Nest Level length in Element.
     */
    public static final int GDS_MDR_ELEM_NESTLEVEL_INVALID_LENGTH =        GDS_MDR_BASE_ERROR+18;
    /**
     * Nest Level value in Element exceeds range.
     */
    public static final int GDS_MDR_ELEM_NESTLEVEL_EXCEED_RANGE =  GDS_MDR_BASE_ERROR+19;
    /**
     * Invalid Minimum Size length in Element.
     */
    public static final int GDS_MDR_ELEM_MINSIZE_INVALID_LENGTH =  GDS_MDR_BASE_ERROR+20;
    /**
     * Minimum Size value in Element exceeds range.
     */
    public static final int GDS_MDR_ELEM_MINSIZE_EXCEED_RANGE =            GDS_MDR_BASE_ERROR+21;
    /**
     * Invalid Maximum Size length in Element.
     */
    public static final int GDS_MDR_ELEM_MAXSIZE_INVALID_LENGTH =  GDS_MDR_BASE_ERROR+22;
    /**
     * Maximum Size value in Element exceeds range.
     */
    public static final int GDS_MDR_ELEM_MAXSIZE_EXCEED_RANGE =            GDS_MDR_BASE_ERROR+23;
    /**
     * Maximum Size Less than minimum Size in Element.
     */
    public static final int GDS_MDR_ELEM_MAXSIZE_LESSTHAN_MINSIZE =        GDS_MDR_BASE_ERROR+24;
    /**
     * Invalid Manatory Option length in Element.
     */
    public static final int GDS_MDR_ELEM_MANOPT_INVALID_LENGTH =   GDS_MDR_BASE_ERROR+25;
    /**
     * Invalid Manatory Option value in Element.
     */
    public static final int GDS_MDR_ELEM_MANOPT_INVALID_VALUE =            GDS_MDR_BASE_ERROR+26;
    /**
     * Invalid Repeat Factor length in Element.
     */
    public static final int GDS_MDR_ELEM_REPEATFACTOR_INVALID_LENGTH =     GDS_MDR_BASE_ERROR+27;
    /**
     * Repeat Factor value in Element exceeds range.
     */
    public static final int GDS_MDR_ELEM_REPEATFACTOR_EXCEED_RANGE =       GDS_MDR_BASE_ERROR+28;
    /**
     * Element not found in DB.
     */
    public static final int GDS_MDR_ELEM_NOTFOUND =                GDS_MDR_BASE_ERROR+29;
    /**
     * MDR Cached File specified can't be found.
     */
    public static final int GDS_MDR_FILE_NOTFOUND =                GDS_MDR_BASE_ERROR+30;
    /**
     * IO Exception happens during open MDR file.
     */
    public static final int GDS_MDR_FILE_IOEXCEPTION =             GDS_MDR_BASE_ERROR+31;

    /**
     * Cache errors take the 1200 block: GDS_CACHE_MDR_NOTFOUND is 1201 and
     * GDS_CACHE_INVALID_MAXNUMBER is 1203. Adding more than 99 codes to the MDR block above would
     * run into this range.
     */
    public static final int GDS_CACHE_BASE_ERROR =                 1200;
    /**
     * MDR not found in cache.
     */
    public static final int GDS_CACHE_MDR_NOTFOUND =               GDS_CACHE_BASE_ERROR+1;
    /**
     * MDR was already cached.
     */
    public static final int GDS_CACHE_MDR_EXISTED =                GDS_CACHE_BASE_ERROR+2;
    /**
     * Invalid maximum number of MDR specified in Cache constructor.
     */
    public static final int GDS_CACHE_INVALID_MAXNUMBER =  GDS_CACHE_BASE_ERROR+3;

    /**
     * Message decoding errors take the 1300 block, running from GDS_MESSAGE_END_FOUND at 1301 to
     * GDS_INVALID_SUBSETID at 1325. Some of these codes report states rather than failures, such
     * as GDS_MESSAGE_PACKET_LAST_SENT at 1322.
     */
    public static final int GDS_MESSAGE_BASE_ERROR =               1300;
    /**
     * End found, and there's still some data from incomplete last packets.
     */
    public static final int GDS_MESSAGE_END_FOUND =                GDS_MESSAGE_BASE_ERROR+1;
    /**
     * Premature End found.
     */
    public static final int GDS_MESSAGE_PREMATURE_END =                    GDS_MESSAGE_BASE_ERROR+2;
    /**
     * UNB Segment not found.
     */
    public static final int GDS_MESSAGE_ISNULL =                   GDS_MESSAGE_BASE_ERROR+3;
    /**
     * Internal error during GDS decoding.
     */
    public static final int GDS_MESSAGE_INTERNAL_ERROR =   GDS_MESSAGE_BASE_ERROR+4;
    /**
     * Adjacent delimeters with no data between.
     */
    public static final int GDS_MESSAGE_DELIMITER_ERROR =  GDS_MESSAGE_BASE_ERROR+5;
    /**
     * Invalid Segment End before group started.
     */
    public static final int GDS_MESSAGE_INVALID_ENDREPEAT =        GDS_MESSAGE_BASE_ERROR+6;
    /**
     * Parent Segment of this report Nested Segment is missing.
     */
    public static final int GDS_MESSAGE_SEG_PARENT_MISSING =               GDS_MESSAGE_BASE_ERROR+7;
    /**
     * Segment not found.
     */
    public static final int GDS_MESSAGE_SEG_NOTFOUND =             GDS_MESSAGE_BASE_ERROR+8;
    /**
     * Segment not defined in current MDR.
     */
    public static final int GDS_MESSAGE_SEG_ID_NOTINMDR =  GDS_MESSAGE_BASE_ERROR+9;
    /**
     * Segment ID invalid.
     */
    public static final int GDS_MESSAGE_SEG_ID_INVALID =   GDS_MESSAGE_BASE_ERROR+10;
    /**
     * Segment Nest Level invalid.
     */
    public static final int GDS_MESSAGE_SEG_NESTLEVEL_INVALID =    GDS_MESSAGE_BASE_ERROR+11;
    /**
     * Segment repeat factor reached.
     */
    public static final int GDS_MESSAGE_SEG_REPEATFACTOR_REACHED = GDS_MESSAGE_BASE_ERROR+12;
    /**
     * Segment mandatory but missing.
     */
    public static final int GDS_MESSAGE_SEG_MANDATORY_MISSING =            GDS_MESSAGE_BASE_ERROR+13;
    /**
     * No valid element in Segment.
     */
    public static final int GDS_MESSAGE_SEG_NO_ELEM =              GDS_MESSAGE_BASE_ERROR+14;
    /**
     * Segment end delimiter special case.
     */
    public static final int GDS_MESSAGE_SEG_END_FOUND =    GDS_MESSAGE_BASE_ERROR+15;
    /**
     * Element not defined in current MDR.
     */
    public static final int GDS_MESSAGE_ELEM_NOTINMDR =            GDS_MESSAGE_BASE_ERROR+16;
    /**
     * Element mandatory but missing.
     */
    public static final int GDS_MESSAGE_ELEM_MANDATORY_MISSING =   GDS_MESSAGE_BASE_ERROR+17;
    /**
     * Element repeat factor reached.
     */
    public static final int GDS_MESSAGE_ELEM_REPEATFACTOR_REACHED =        GDS_MESSAGE_BASE_ERROR+18;
    /**
     * Invalid Block Number.
     */
    public static final int GDS_MESSAGE_PACKET_INVALID_BLOCKNUM =  GDS_MESSAGE_BASE_ERROR+19;
    /**
     * Packet was out of order.
     */
    public static final int GDS_MESSAGE_PACKET_OUTOFORDER =            GDS_MESSAGE_BASE_ERROR+20;
    /**
     * Invalid packet size.
     */
    public static final int GDS_MESSAGE_PACKET_INVALID_SIZE =  GDS_MESSAGE_BASE_ERROR+21;
    /**
     * Last packet was added to the message.
     */
    public static final int GDS_MESSAGE_PACKET_LAST_SENT = GDS_MESSAGE_BASE_ERROR+22;
    /**
     * Packet was already complete.
     */
    public static final int GDS_MESSAGE_PACKET_WAS_COMPLETE = GDS_MESSAGE_BASE_ERROR+23;
    /**
     * AppId was invalid
     */
    public static final int GDS_INVALID_APPLID =           GDS_MESSAGE_BASE_ERROR+24;
    /**
     * SubSetId was invalid
     */
    public static final int GDS_INVALID_SUBSETID = GDS_MESSAGE_BASE_ERROR+25;

    /**
     * Logging codes take the 1400 block. GDSLog returns GDS_LOGGING_ENABLED (1401) and
     * GDS_LOGGING_DISABLED (1402) to report the current logging state, so callers must not treat
     * every nonzero code as a hard failure.
     */
    public static final int GDS_LOGGING_BASE_ERROR =               1400;
    public static final int GDS_LOGGING_ENABLED =  GDS_LOGGING_BASE_ERROR+1;
    public static final int GDS_LOGGING_DISABLED =                 GDS_LOGGING_BASE_ERROR+2;
    public static final int GDS_LOGGING_INTERNAL_ERROR =   GDS_LOGGING_BASE_ERROR+3;
    public static final int GDS_LOGGING_IO_EXCEPTION =             GDS_LOGGING_BASE_ERROR+4;

    /**
     * Return the GDS Error message for the specified error code.
     *
     * @param errorCode the error code.
     */
    public static final String getErrorMsg(int errorCode)
    {
        // Any code that has no case below leaves this empty string as the result, so callers get
        // "" rather than null for an unrecognised value.
        String message = "";

        // Every case label must be a distinct compile-time constant. Giving two constants the same
        // offset within a block would stop this switch from compiling, which keeps the numbering
        // unique.
        switch (errorCode)
        {
            // Zero is kept for success and lies outside every error block.
            case GDS_OK:
                message = "GDS_OK";
                break;
            case GDS_MDR_PREMATURE_END:
                message = "GDS_MDR_PREMATURE_END";
                break;
            case GDS_MDR_INTERNAL_ERROR:
                message = "GDS_MDR_INTERNAL_ERROR";
                break;
            case GDS_MDR_ID_INVALID_LENGTH:
                message = "GDS_MDR_ID_INVALID_LENGTH";
                break;
            case GDS_MDR_VERSION_INVALID_LENGTH:
                message = "GDS_MDR_VERSION_INVALID_LENGTH";
                break;
            case GDS_MDR_VERSION_EXCEED_RANGE:
                message = "GDS_MDR_VERSION_EXCEED_RANGE";
                break;
            case GDS_MDR_SEG_INTERNAL_ERROR:
                message = "GDS_MDR_SEG_INTERNAL_ERROR";
                break;
            case GDS_MDR_SEG_ID_INVALID_LENGTH:
                message = "GDS_MDR_SEG_ID_INVALID_LENGTH";
                break;
            case GDS_MDR_SEG_NESTLEVEL_INVALID_LENGTH:
                message = "GDS_MDR_SEG_NESTLEVEL_INVALID_LENGTH";
                break;
            case GDS_MDR_SEG_NESTLEVEL_EXCEED_RANGE:
                message = "GDS_MDR_SEG_NESTLEVEL_EXCEED_RANGE";
                break;
            case GDS_MDR_SEG_NESTLEVEL_OUTOFSEQUENCE:
                message = "GDS_MDR_SEG_NESTLEVEL_OUTOFSEQUENCE";
                break;
            case GDS_MDR_SEG_MANOPT_INVALID_LENGTH:
                message = "GDS_MDR_SEG_MANOPT_INVALID_LENGTH";
                break;
            case GDS_MDR_SEG_MANOPT_INVALID_VALUE:
                message = "GDS_MDR_SEG_MANOPT_INVALID_VALUE";
                break;
            case GDS_MDR_SEG_REPEATFACTOR_INVALID_LENGTH:
                message = "GDS_MDR_SEG_REPEATFACTOR_INVALID_LENGTH";
                break;
            case GDS_MDR_SEG_REPEATFACTOR_EXCEED_RANGE:
                message = "GDS_MDR_SEG_REPEATFACTOR_EXCEED_RANGE";
                break;
            case GDS_MDR_ELEM_ID_INVALID_LENGTH:
                message = "GDS_MDR_ELEM_ID_INVALID_LENGTH";
                break;
            case GDS_MDR_ELEM_DATATYPE_INVALID_LENGTH:
                message = "GDS_MDR_ELEM_DATATYPE_INVALID_LENGTH";
                break;
            case GDS_MDR_ELEM_DATATYPE_INVALID_VALUE:
                message = "GDS_MDR_ELEM_DATATYPE_INVALID_VALUE";
                break;
            case GDS_MDR_ELEM_NESTLEVEL_INVALID_LENGTH:
                message = "GDS_MDR_ELEM_NESTLEVEL_INVALID_LENGTH";
                break;
            case GDS_MDR_ELEM_NESTLEVEL_EXCEED_RANGE:
                message = "GDS_MDR_ELEM_NESTLEVEL_EXCEED_RANGE";
                break;
            case GDS_MDR_ELEM_MINSIZE_INVALID_LENGTH:
                message = "GDS_MDR_ELEM_MINSIZE_INVALID_LENGTH";
                break;
            case GDS_MDR_ELEM_MINSIZE_EXCEED_RANGE:
                message = "GDS_MDR_ELEM_MINSIZE_EXCEED_RANGE";
                break;
            case GDS_MDR_ELEM_MAXSIZE_INVALID_LENGTH:
                message = "GDS_MDR_ELEM_MAXSIZE_INVALID_LENGTH";
                break;
            case GDS_MDR_ELEM_MAXSIZE_EXCEED_RANGE:
                message = "GDS_MDR_ELEM_MAXSIZE_EXCEED_RANGE";
                break;
            case GDS_MDR_ELEM_MAXSIZE_LESSTHAN_MINSIZE:
                message = "GDS_MDR_ELEM_MAXSIZE_LESSTHAN_MINSIZE";
                break;
            case GDS_MDR_ELEM_MANOPT_INVALID_LENGTH:
                message = "GDS_MDR_ELEM_MANOPT_INVALID_LENGTH";
                break;
            case GDS_MDR_ELEM_MANOPT_INVALID_VALUE:
                message = "GDS_MDR_ELEM_MANOPT_INVALID_VALUE";
                break;
            case GDS_MDR_ELEM_REPEATFACTOR_INVALID_LENGTH:
                message = "GDS_MDR_ELEM_REPEATFACTOR_INVALID_LENGTH";
                break;
            case GDS_MDR_ELEM_REPEATFACTOR_EXCEED_RANGE:
                message = "GDS_MDR_ELEM_REPEATFACTOR_EXCEED_RANGE";
                break;
            case GDS_MDR_ELEM_NOTFOUND:
                message = "GDS_MDR_ELEM_NOTFOUND";
                break;
            case GDS_MDR_FILE_NOTFOUND:
                message = "GDS_MDR_FILE_NOTFOUND";
                break;
            case GDS_MDR_FILE_IOEXCEPTION:
                message = "GDS_MDR_FILE_IOEXCEPTION";
                break;

            // This marks the start of the cache block (1201 to 1203).
            case GDS_CACHE_MDR_NOTFOUND:
                message = "GDS_CACHE_MDR_NOTFOUND";
                break;
            case GDS_CACHE_MDR_EXISTED:
                message = "GDS_CACHE_MDR_EXISTED";
                break;
            case GDS_CACHE_INVALID_MAXNUMBER:
                message = "GDS_CACHE_INVALID_MAXNUMBER";
                break;

            // This marks the start of the message block (1301 onward).
            case GDS_MESSAGE_END_FOUND:
                message = "GDS_MESSAGE_END_FOUND";
                break;
            case GDS_MESSAGE_PREMATURE_END:
                message = "GDS_MESSAGE_PREMATURE_END";
                break;
            case GDS_MESSAGE_ISNULL:
                message = "GDS_MESSAGE_ISNULL";
                break;
            case GDS_MESSAGE_INTERNAL_ERROR:
                message = "GDS_MESSAGE_INTERNAL_ERROR";
                break;
            case GDS_MESSAGE_DELIMITER_ERROR:
                message = "GDS_MESSAGE_DELIMITER_ERROR";
                break;
            case GDS_MESSAGE_INVALID_ENDREPEAT:
                message = "GDS_MESSAGE_INVALID_ENDREPEAT";
                break;
            case GDS_MESSAGE_SEG_PARENT_MISSING:
                message = "GDS_MESSAGE_SEG_PARENT_MISSING";
                break;
            case GDS_MESSAGE_SEG_NOTFOUND:
                message = "GDS_MESSAGE_SEG_NOTFOUND";
                break;
            case GDS_MESSAGE_SEG_ID_NOTINMDR:
                message = "GDS_MESSAGE_SEG_ID_NOTINMDR";
                break;
            case GDS_MESSAGE_SEG_ID_INVALID:
                message = "GDS_MESSAGE_SEG_ID_INVALID";
                break;
            case GDS_MESSAGE_SEG_NESTLEVEL_INVALID:
                message = "GDS_MESSAGE_SEG_NESTLEVEL_INVALID";
                break;
            case GDS_MESSAGE_SEG_REPEATFACTOR_REACHED:
                message = "GDS_MESSAGE_SEG_REPEATFACTOR_REACHED";
                break;
            case GDS_MESSAGE_SEG_MANDATORY_MISSING:
                message = "GDS_MESSAGE_SEG_MANDATORY_MISSING";
                break;
            case GDS_MESSAGE_SEG_NO_ELEM:
                message = "GDS_MESSAGE_SEG_NO_ELEM";
                break;
            case GDS_MESSAGE_SEG_END_FOUND:
                message = "GDS_MESSAGE_SEG_END_FOUND";
                break;
            case GDS_MESSAGE_ELEM_NOTINMDR:
                message = "GDS_MESSAGE_ELEM_NOTINMDR";
                break;
            case GDS_MESSAGE_ELEM_MANDATORY_MISSING:
                message = "GDS_MESSAGE_ELEM_MANDATORY_MISSING";
                break;
            case GDS_MESSAGE_ELEM_REPEATFACTOR_REACHED:
                message = "GDS_MESSAGE_ELEM_REPEATFACTOR_REACHED";
                break;
            case GDS_MESSAGE_PACKET_INVALID_BLOCKNUM:
                message = "GDS_MESSAGE_PACKET_INVALID_BLOCKNUM";
                break;
            case GDS_MESSAGE_PACKET_OUTOFORDER:
                message = "GDS_MESSAGE_PACKET_OUTOFORDER";
                break;
            case GDS_MESSAGE_PACKET_INVALID_SIZE:
                message = "GDS_MESSAGE_PACKET_INVALID_SIZE";
                break;
            case GDS_MESSAGE_PACKET_LAST_SENT:
                message = "GDS_MESSAGE_PACKET_LAST_SENT";
                break;
            case GDS_MESSAGE_PACKET_WAS_COMPLETE:
                message = "GDS_MESSAGE_PACKET_WAS_COMPLETE";
                break;
            case GDS_INVALID_APPLID:
                message = "GDS_INVALID_APPLID";
                break;
            case GDS_INVALID_SUBSETID:
                message = "GDS_INVALID_SUBSETID";
                break;

            // This marks the start of the logging block (1401 to 1404).
            case GDS_LOGGING_ENABLED:
                message = "GDS_LOGGING_ENABLED";
                break;
            case GDS_LOGGING_DISABLED:
                message = "GDS_LOGGING_DISABLED";
                break;
            case GDS_LOGGING_INTERNAL_ERROR:
                message = "GDS_LOGGING_INTERNAL_ERROR";
                break;
            case GDS_LOGGING_IO_EXCEPTION:
                message = "GDS_LOGGING_IO_EXCEPTION";
                break;
        }

        return message;
    }
}
