package unnamed;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanrovan.creditcardmgr.app.ApplicationLike;

public class AppInitializer {
    private AppForegroundMonitor appMonitor;
    private ActivationHelper activationHelper;

    public AppInitializer(ApplicationLike application) {
        this.appMonitor = new AppForegroundMonitor(application);
        this.activationHelper = new ActivationHelper(application);
        // Registering on the event bus is what delivers AppEvent to onEventMainThread.
        application.getAppEventBus().register(appMonitor);
    }

    public ActivationHelper getActivationHelper() {
        return activationHelper;
    }

    /**
     * Synchronized, so two clears do not interleave. Order: remote client and lists reset, then
     * unlock, then session reset.
     */
    public synchronized void reset() {
        AppGlobals.getRemoteClient().reset();
        TimestampLists.reset();
        unlock();
        resetSession();
    }

    /**
     * The start-up controller is this object: start runs the one-time activation, and a return to
     * the foreground retries it until it has been done.
     */
    public AppInitializer getController() {
        return this;
    }

    public void start() {
        activationHelper.activateIfNeeded();
    }

    public void refresh() {
        activationHelper.activateIfNeeded();
    }

    /**
     * Clears what the signed-in user left: the same as reset.
     */
    public void clearSession() {
        reset();
    }

    /**
     * Signs the user out after clearing the user data, e.g. when the server rejects the session.
     */
    public void logout() {
        reset();
        AccountSession.getInstance().logout();
    }

    public void unlock() {
        AppGlobals.getApplicationLike().setLockState(false);
    }

    private void resetSession() {
        // createInstance must run before CookieSyncManager.getInstance; sync then pushes the
        // cookie removal to storage.
        CookieSyncManager.createInstance(AppGlobals.getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        AppGlobals.getAppEventBus().post(new ClearCacheTask());
        activationHelper.onInit();

        FileCache.get(AppGlobals.getContext()).clear();
        AppGlobals.getDatabaseClient().clearSession();
        AppGlobals.getDatabaseClient().dropAll();
    }
}
