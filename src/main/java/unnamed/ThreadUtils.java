/*
 * Tells whether the calling thread runs the main Android Looper.
 */
package unnamed;

import android.os.Looper;

public class ThreadUtils {
    public ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
