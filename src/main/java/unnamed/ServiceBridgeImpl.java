/*
 * Gives a service-window component account, debug and version data from the app, and sends its URL
 * and tracking calls into the app's router and analytics. Banner and treasure clicks are ignored,
 * and handleUrl always answers false.
 */
package unnamed;

import android.app.Activity;

public class ServiceBridgeImpl implements ServiceWindowBridge {
    @Override
    public void openService(Activity activity, String url, String packageName, int height) {
        UrlRouter2.openUrl(activity, url);
    }

    @Override
    public String getToken() {
        return AccountSession.getInstance().getToken();
    }

    @Override
    public long getUid() {
        return AccountSession.getInstance().getAccount().getUid();
    }

    @Override
    public int getPlatform() {
        // Always 20.
        return Integer.parseInt("20");
    }

    @Override
    public String getBaseUrl() {
        // Outside debug mode no base URL is supplied and null is returned.
        if (isDebug()) {
            return WebUrls.debugHost;
        }
        return null;
    }

    @Override
    public boolean isDebug() {
        return WebUrls.debugMode;
    }

    @Override
    public void onBannerClicked(BridgeRecord bridgeRecord) {
    }

    @Override
    public void trackEvent(String s) {
        // The event name is the part after the first comma, so the string needs at least one comma
        // or indexing [1] throws ArrayIndexOutOfBoundsException. The Banner test looks at the
        // whole string; for example "Banner,open" logs "open" under SERVICE_WIN_BANNER.
        String eventName = s.split("\\,")[1];
        if (s.contains("Banner")) {
            Analytics2.logEvent("SERVICE_WIN_BANNER", eventName);
        } else {
            Analytics2.logEvent("SERVICE_WIN_SERVICE", eventName);
        }
    }

    @Override
    public void onTreasureClicked(BridgeRecord bridgeRecord) {

    }

    @Override
    public boolean handleUrl(Activity activity, String s) {
        return false;
    }

    @Override
    public String getAppVersion() {
        return AppUtils.getAppVersionName();
    }
}
