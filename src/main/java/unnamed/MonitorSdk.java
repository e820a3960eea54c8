package unnamed;

import android.util.Log;

/**
 * Stand-in for the monitoring service, which is not rebuilt: each report is written to the log.
 */
public class MonitorSdk {

    private static final String TAG = "MonitorSdk";

    /** Whether monitoring is switched on, and whether it has started. */
    public static boolean monitorEnabled;
    public static boolean initialized;
    /** Whether this start counts as a full cold start (cleared once the main thread goes idle). */
    public static boolean defaultEnabled;

    public static void reportPerformanceDetail(String name, String detail) {
        Log.i(TAG, name + ": " + detail);
    }
}
