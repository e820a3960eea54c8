/*
 * Applies a status bar style by Android version: Lollipop and newer go to StatusBarLollipopHelper
 * with the colored flag, KitKat to StatusBarKitKatHelper, and older versions get nothing.
 * applyStatusBar passes false.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;

public class StatusBarHelper {
    public static void applyStatusBar(@NonNull Activity activity) {
        applyStatusBarStyle(activity, false);
    }

    public static void applyStatusBarStyle(@NonNull Activity activity, boolean coloredStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipopHelper.applyStatusBarStyle(activity, coloredStatusBar);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarKitKatHelper.applyStatusBar(activity);
        }
    }
}
