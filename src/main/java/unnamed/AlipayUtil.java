package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the external payment app. That app is not part of this project: where it is not installed,
 * isAlipayInstalled is false and open does nothing.
 */
public class AlipayUtil {
    private static final String PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(PACKAGE) != null;
    }

    public static void launchAlipay(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void open(Activity activity) {
        launchAlipay(activity);
    }
}
