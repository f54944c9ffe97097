package com.zendanix.gds;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * This class is for internal purpose only.
 * 
 * This class logs message error information into a log file.
 * 
 */

public class GDSLog {

    /**
     * All logging state is static, so every user in the process shares one log file. Every method
     * that touches these fields is synchronized on the class.
     */
    private static String logFileName = null;

    private static boolean isLogging = false;

    private static PrintWriter printOut = null;

    /**
     * Indicates logging is started or not.
     * 
     * @return return true if current GDS logging is started. Otherwise
     *         return false.
     */
    public static synchronized boolean isLogging() {
        return isLogging;
    }

    /**
     * Print string into a log file. 
     * 
     */
    public static synchronized int printLog(String s) {
        // Writing needs both logging switched on and a live writer. Logging switched on with no
        // writer is reported as an internal error.
        if (isLogging && printOut != null) {
            printOut.print(s);
            return GDSError.GDS_OK;
        }
        else if (!isLogging) {
            return GDSError.GDS_LOGGING_DISABLED;
        }
        else {
            return GDSError.GDS_LOGGING_INTERNAL_ERROR;
        }
    }

    /**
     * Print string into a log file and append a newline.
     * 
     * @param s
     *            String to be logged.
     * @return GDSError.GDS_OK means success. Otherwise EDI error code.
     */
    public static synchronized int printLogNL(String s) {
        if (isLogging && printOut != null) {
            printOut.println(s);
            return GDSError.GDS_OK;
        }
        else if (!isLogging) {
            return GDSError.GDS_LOGGING_DISABLED;
        }
        else {
            return GDSError.GDS_LOGGING_INTERNAL_ERROR;
        }
    }

    /**
     * Begin logging and return an error code. However, if
     * GDSError.GDS_LOGGING_ENABLED error code is returned, the calling process
     * knows that logging is already on.
     * 
     * @param aLogFile
     *            The name of the log file.
     * @return GDSError.GDS_OK means logging started successfully and a logfile
     *         'aLogFile' will be created. Otherwise EDI error code.
     */
    public static synchronized int startLogging(String aLogFile) {

        // A second start while logging is active leaves the current file open and in use.
        if (isLogging) {
            return GDSError.GDS_LOGGING_ENABLED;
        }

        logFileName = aLogFile;

        try {
            // FileOutputStream truncates any existing file of the same name.
            FileOutputStream file = new FileOutputStream(logFileName);

            if (file != null) {
                BufferedOutputStream bstream = new BufferedOutputStream(file);

                if (bstream != null) {
                    // Autoflush is on, so each println is pushed through the buffer at once. Plain
                    // print calls from printLog are not flushed by this.
                    printOut = new PrintWriter(bstream, true);
                }
            }
        }
        catch (IOException ioex) {
            return GDSError.GDS_LOGGING_IO_EXCEPTION;
        }

        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        printOut.println("GDS logging starts at " + date.toString());
        printOut.println();

        // The flag is set only after the header line has been written, so isLogging is never true
        // before printOut exists.
        isLogging = true;

        return GDSError.GDS_OK;
    }

    /**
     * Stop logging.
     */
    public static synchronized void stopLogging() {
        // The flag is cleared before closing, and stopLogging is safe to call when logging was
        // never started.
        logFileName = null;
        isLogging = false;

        if (printOut != null) {
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            printOut.println();
            printOut.println("GDS logging stops at " + date.toString());
            printOut.close();
        }
        printOut = null;
    }
}
