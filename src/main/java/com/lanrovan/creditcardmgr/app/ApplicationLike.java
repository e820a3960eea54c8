package com.lanrovan.creditcardmgr.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.lanrovan.lib.wacvolley.VolleyTools;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import unnamed.AppInitializer;
import unnamed.AppProfile;
import unnamed.BannerManager;
import unnamed.CacheEntry;
import unnamed.DatabaseManager;
import unnamed.DatabaseManagerImpl;
import unnamed.HostSdkManager;
import unnamed.LaunchListener;
import unnamed.NeutronManage;
import unnamed.RequestManager2;
import unnamed.SdkInitializer2;
import unnamed.SessionInfoProvider;
import unnamed.TokenErrorHandler;
import unnamed.UserProfileCache;

/**
 * The app object. It lives behind the thin CreditCardMgrApplication that the manifest names, the
 * way a hot-patch ApplicationLike does, and holds what the whole app shares: the event bus, the
 * profiles, the remote client, the lock state and the main screen.
 */
public class ApplicationLike extends com.tencent.tinker.entry.ApplicationLike implements LaunchListener {
    private static ApplicationLike instance;

    private final Application application;
    private AppInitializer controlCenter;
    private AppProfile appProfile;
    private UserProfileCache userProfile;
    private DatabaseManager databaseClient;
    private boolean launched;
    private boolean lock;
    private Activity mainActivity;

    public ApplicationLike(Application application) {
        super(application);
        this.application = application;
        instance = this;
    }

    public static ApplicationLike getInstance() {
        return instance;
    }

    /**
     * The host's part at process start: the host SDK with the session and token handlers, the
     * key-value stores, the profiles, the control center, the request queue, the SDK services and the nt:// router.
     */
    public void onCreate() {
        HostSdkManager.getInstance().init(application, new SessionInfoProvider(), new TokenErrorHandler());
        MMKV.initialize(application);
        appProfile = new AppProfile(application);
        userProfile = new UserProfileCache(application);
        controlCenter = new AppInitializer(this);
        VolleyTools.init(application);
        SdkInitializer2.init();
        NeutronManage.getInstance().initRouter();
        unnamed.NativeRouteRegistry.getInstance(this).registerUrlHandlers();
        // The banner pages the screens read through BannerManager.loadBanners, each kept a second.
        HashMap<String, CacheEntry> bannerPages = new HashMap<>();
        for (String page : new String[]{"/cd/personal/center/menu/top", "/cd/personal/center/menu/list", "/cd/banner/path/popbank",
                "/cd/banner/path/setaboutwe", "/cd/banner/path/loanmarketurl", "/cd/banner/path/sdkswitch"}) {
            bannerPages.put(page, new CacheEntry(page, 1L));
        }
        BannerManager.Companion.getInstance().setBannerMessages(bannerPages);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public EventBus getAppEventBus() {
        return EventBus.getDefault();
    }

    public AppProfile getAppProfile() {
        return appProfile;
    }

    public UserProfileCache getUserProfile() {
        return userProfile;
    }

    public synchronized DatabaseManager getDatabaseClient() {
        if (databaseClient == null) {
            databaseClient = new DatabaseManagerImpl(application);
        }
        return databaseClient;
    }

    public AppInitializer getControlCenter() {
        return controlCenter;
    }

    public RequestManager2 getRemoteClient() {
        return RequestManager2.getInstance(application);
    }

    /**
     * False on a cold start; the splash sets it once it has handed over.
     */
    public boolean isLaunched() {
        return launched;
    }

    public void launched(boolean launched) {
        this.launched = launched;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLockState(boolean lock) {
        this.lock = lock;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void showToast(int resId) {
        Toast.makeText(application, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }
}
