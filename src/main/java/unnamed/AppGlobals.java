package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.lanrovan.creditcardmgr.app.ApplicationLike;

import de.greenrobot.event.EventBus;

/**
 * Static access to the app object for code that has no context at hand.
 */
public class AppGlobals {

    public static ApplicationLike getApplicationInstance() {
        return ApplicationLike.getInstance();
    }

    public static ApplicationLike getApplicationLike() {
        return ApplicationLike.getInstance();
    }

    public static ApplicationLike getLockSettings() {
        return ApplicationLike.getInstance();
    }

    public static AppInitializer getControlCenter() {
        return ApplicationLike.getInstance().getControlCenter();
    }

    public static Context getContext() {
        return ApplicationLike.getInstance().getContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static EventBus getAppEventBus() {
        return ApplicationLike.getInstance().getAppEventBus();
    }

    public static EventBus getEventBus() {
        return getAppEventBus();
    }

    public static AppProfile getAppProfile() {
        return ApplicationLike.getInstance().getAppProfile();
    }

    public static RequestManager2 getRemoteClient() {
        return ApplicationLike.getInstance().getRemoteClient();
    }

    public static CardDetailChildCache getCardDetailChildCache() {
        return new CardDetailChildCache(getContext());
    }

    public static DatabaseManager getDatabaseClient() {
        return ApplicationLike.getInstance().getDatabaseClient();
    }

    public static boolean isDebugMode() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The push key: the name the push URL goes under (PushMessage.PUSH_URL); a page whose address
     * carries it was opened only to show a push.
     */
    public static String getPushKey() {
        return com.lanrovan.creditcardmgr.vo.PushMessage.PUSH_URL;
    }

    /**
     * The web site the app's pages and their APIs live on (WebUrls, switched by the environment
     * screen).
     */
    public static String getServerUrl() {
        return WebUrls.debugHost;
    }

    public static String getWebSocketUrl() {
        return WebUrls.debugHost;
    }

    public static String getChannel() {
        return HostSdkManager.getInstance().getChannel();
    }

    public static String getMarketChannel() {
        return getChannel();
    }

    public static String getSdCardSerialNumber() {
        return android.os.Build.SERIAL;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showToast(String msg) {
        ApplicationLike.getInstance().showToast(msg);
    }

    public static void showToast(int resId) {
        ApplicationLike.getInstance().showToast(resId);
    }

    public static void showToastRes(int resId) {
        ApplicationLike.getInstance().showToast(resId);
    }

    public static void showToastWithDuration(String msg, int gravity) {
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
