/*
 * Shows short toasts through one shared Toast: each call cancels the one still held, so quick
 * calls replace each other instead of queueing.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {

    private static Toast currentToast;

    public static void showToastText(Context context, String toastString) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        // The application context is passed, so the static field keeps no reference to an Activity
        // passed in.
        currentToast = Toast.makeText(context.getApplicationContext(), toastString, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public static void showToastRes(Context context, @StringRes int res) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context.getApplicationContext(), res, Toast.LENGTH_SHORT);
        currentToast.show();
    }

}
