/*
 * Runs ActivityResultObservable.init once per process; the class lock and the flag make later or
 * concurrent calls return without doing anything, even when they pass another Application.
 */
package unnamed;

import android.app.Application;

public class SdkInitializer {

    private static boolean initialized;

    public static void init(Application application) {
        synchronized (SdkInitializer.class) {
            if (!initialized) {
                ActivityResultObservable.init(application);
                initialized = true;
            }
        }
    }
}
