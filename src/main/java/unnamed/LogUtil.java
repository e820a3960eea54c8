/*
 * Writes to the Android log only when the host is a debug build and enabled is set; otherwise it
 * writes nothing and returns 0 instead of the byte count from Log.d or Log.e.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = true;

    public static int debug(String tag, String msg) {
        if (HostSdkManager.getInstance().getHostInfo().isDebug() && enabled) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int error(String tag, String msg) {
        if (HostSdkManager.getInstance().getHostInfo().isDebug() && enabled) {
            return Log.e(tag, msg);
        }
        return 0;
    }
}
