package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * The same app access as AppGlobals under the names the SDK modules use.
 */
public class AppContext extends AppGlobals {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The app object creates itself in Application.onCreate; a module only checks it is there.
     */
    public static void init(Context context) {
    }

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** The app's numbered flags (e.g. 55: a new version is being downloaded). */
    public AppPreferences getPreferences() {
        return new AppPreferences(getContext());
    }

    /** The app's settings kept in shared preferences (e.g. the day of the next local notice). */
    public static AppPreferences getSettings() {
        return getInstance().getPreferences();
    }

    public static Context get() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static EventBus eventBus() {
        return getAppEventBus();
    }

    public static AppProfile sharedPrefs() {
        return getAppProfile();
    }

    public static AppComponent getComponent() {
        return AppComponent.get();
    }

    public static void postTask(Runnable task) {
        mainHandler.post(task);
    }

    public static BankContactStore getBankContactDao() {
        return new BankContactStore();
    }

    /** The cached cash flows of billed months. */
    public static BillCache getBillCache() {
        return new BillCache(getAppContext());
    }

    /** The signed-in account's token (null when nobody is signed in). */
    public static String getToken() {
        return AccountSession.getInstance().getToken();
    }

    /** The signed-in account's user name (none when nobody is signed in). */
    public static String getCurrentAccount() {
        return AccountSession.getInstance().getAccount().getUserName();
    }
}
