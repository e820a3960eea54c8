package unnamed;

import android.content.Context;

/**
 * The app's context and strings for code that holds no context of its own.
 */
public class AppResources {

    public static Context getContext() {
        return AppGlobals.getContext();
    }

    public static String getStringResource(int id) {
        return getContext().getString(id);
    }
}
