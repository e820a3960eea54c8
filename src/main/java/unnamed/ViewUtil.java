package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * ViewUtils under the names the SDK pages use.
 */
public class ViewUtil extends ViewUtils {

    public static <T extends View> T find(Activity activity, int id) {
        return findView(activity, id);
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findViewById(Activity activity, int id) {
        return findView(activity, id);
    }

    public static void gone(View view) {
        hide(view);
    }

    public static void hideView(View view) {
        hide(view);
    }

    public static void setHidden(View view) {
        invisible(view);
    }

    public static void showView(View view) {
        show(view);
    }

    /**
     * Puts a loading view up.
     */
    public static void startAnimation(View view) {
        show(view);
    }

    /**
     * Stops a loading view's animation and takes it down.
     */
    public static void stopAnimation(View view) {
        view.clearAnimation();
        hide(view);
    }
}
