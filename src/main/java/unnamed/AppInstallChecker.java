package unnamed;

import android.content.Context;

/**
 * Tells whether the chat app that the repayment dialog hands over to is installed.
 */
public class AppInstallChecker {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) != null;
    }
}
