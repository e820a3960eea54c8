/*
 * Writes debug log lines only when the host reports a debug build and the PatchConfig has not
 * turned logging off.
 */
package unnamed;

import android.util.Log;

public class PatchLogger {

    /**
     * Starts true, so logging follows the host's debug flag until configure receives a non-null
     * config.
     */
    private static boolean enabled = true;

    /**
     * 设置patch的输出状态
     */
    public static void configure(PatchConfig listener) {
        if (null != listener) {
            enabled = listener.isLogEnabled();
        }
    }

    /**
     * 只有在debug模式时才进行输出
     */
    public static int logDebug(String tag, String msg) {
        if (HostSdkManager.getInstance().getHostInfo().isDebug() && enabled) {
            return Log.d(tag, msg);
        }
        return 0;
    }
}
