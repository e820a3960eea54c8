package unnamed;

import android.app.Activity;

/**
 * Keyboard helper of the pages.
 */
public class ActivityHelper {

    public static ActivityHelper obtain(Activity activity) {
        return new ActivityHelper();
    }

    /** Hides the soft keyboard of the view that has the focus, if any. */
    public static void hideKeyboard(Activity activity) {
        DateFormatUtils.hideKeyboard(activity);
    }
}
