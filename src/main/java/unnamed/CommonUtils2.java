package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * CommonUtils plus the toast, link and login helpers the web pages use.
 */
public class CommonUtils2 extends CommonUtils {

    public static void showToastRes(int resId) {
        AppGlobals.showToast(resId);
    }

    public static void showToast(String msg) {
        AppGlobals.showToast(msg);
    }

    public static boolean isHttpUri(Uri uri) {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    public static void openLogin(Activity activity) {
        UrlRouter.with(activity).open("nt://sdk-user/login", activity, null);
    }
}
