package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short notices over a page.
 */
public final class ToastAnimator {
    private ToastAnimator() {
    }

    /** Shows the text; the icon and anchor arguments are not used by this notice. */
    public static void showAnimationText(Activity activity, Object icon, int offset, Object anchor, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
