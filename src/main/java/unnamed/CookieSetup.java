/*
 * Creates the legacy cookie sync manager from the app context and tells the shared cookie manager
 * to accept cookies, dropping any exception so startup goes on.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public final class CookieSetup {
    public static void enableCookies() {
        try {
            CookieSyncManager.createInstance(AppGlobals.getContext());
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception exception) {
            // Ignored
        }
    }
}
