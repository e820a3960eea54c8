/*
 * Thin wrappers over android.util.Log that write only while the static enabled flag is true. When
 * the flag is false, the int methods return 0 and getStackTrace returns an empty string. The flag
 * is shared by all callers and starts false.
 */
package unnamed;

import android.util.Log;

public class Logger2 {
	public static boolean enabled;

	public static int verbose(String tag, String msg) {
		return enabled ? Log.v(tag, msg) : 0;
	}

	public static int debug(String tag, String msg) {
		return enabled ? Log.d(tag, msg) : 0;
	}

	public static int debug(String tag, String msg, Throwable tr) {
		return enabled ? Log.d(tag, msg, tr) : 0;
	}

	public static int info(String tag, String msg) {
		return enabled ? Log.i(tag, msg) : 0;
	}

	public static int warn(String tag, String msg) {
		return enabled ? Log.w(tag, msg) : 0;
	}

	public static int warn(String tag, String msg, Throwable tr) {
		return enabled ? Log.w(tag, msg, tr) : 0;
	}

	public static int error(String tag, String msg) {
		return enabled ? Log.e(tag, msg) : 0;
	}

	public static int error(String tag, String msg, Throwable tr) {
		return enabled ? Log.e(tag, msg, tr) : 0;
	}

	public static String getStackTrace(Throwable tr) {
		return enabled ? Log.getStackTraceString(tr) : "";
	}
}
