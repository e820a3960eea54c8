/*
 * Static logger that writes to logcat at error level when enabled is set, and appends timestamped
 * lines to logFile when fileLogEnabled is set and logFile is non-null. Both flags are checked
 * separately, so either output can be used alone.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger3 {

    /**
     * 是否打印log
     */
    public static boolean enabled = false;

    public static boolean fileLogEnabled = false;

    private static File logFile;

    /**
     * Gives each file line a prefix of date digits, an underscore and time digits, followed by a
     * colon.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private static String logBuffer = "";

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
        if (fileLogEnabled) {
            // File lines take the form tag,message; the overload below appends the stack trace
            // after a CRLF.
            writeToFile(String.format("%s,%s", tag, msg));
        }
    }

    public static void log(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, msg, t);
        }
        if (fileLogEnabled) {
            writeToFile(String.format("%s,%s\r\n%s", tag, msg, getStackTrace(t)));
        }
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /**
     * Opens the file in append mode, writes one line and closes it on every call. IOExceptions are
     * printed and swallowed, so logging never throws to callers.
     */
    private static void writeToFile(String message) {
        if (logFile == null) {
            return;
        }
        try {
            BufferedWriter bufw = new BufferedWriter(new FileWriter(logFile, true));
            bufw.append(formatter.format(new Date())).append(":");
            bufw.append(message);
            bufw.newLine();
            bufw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
