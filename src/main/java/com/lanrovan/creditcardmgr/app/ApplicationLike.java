package com.lanrovan.creditcardmgr.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.android.wacai.webview.WebViewSDKLauncher;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;
import com.soltabex.share.util.NeutronUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import unnamed.AppGlobals;
import unnamed.AppInitializer;
import unnamed.AppProfile;
import unnamed.BannerManager;
import unnamed.BillImportManager;
import unnamed.CacheEntry;
import unnamed.DatabaseManager;
import unnamed.DatabaseManagerImpl;
import unnamed.HostLifecycleProvider;
import unnamed.HostSdkManager;
import unnamed.LaunchListener;
import unnamed.LoginHostHook;
import unnamed.MiddlewareRegistrar;
import unnamed.MmkvLifecycleProvider;
import unnamed.MonitorSdk;
import unnamed.NeutronManage;
import unnamed.PatchConfig;
import unnamed.PatchInstaller;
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
    private static boolean webViewStarted;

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
     * key-value stores, the hot-patch module, the profiles, the control center, the request queue,
     * the SDK services, the share channels, monitoring and the nt:// router; then the host lifecycles
     * of the web view SDK and the sign-in module, the app's web view middleware, and the bill-import
     * SDK with the app's callback.
     */
    public void onCreate() {
        HostSdkManager.getInstance().init(application, new SessionInfoProvider(), new TokenErrorHandler());
        // The old app's pages, receivers and services share its context; its Application is not this one.
        com.jalvotra.creditcard.MyApplication.initSdks(application);
        HostSdkManager.getInstance().registerLifecycles(
                Collections.<Class<? extends HostLifecycleProvider>>singletonList(MmkvLifecycleProvider.class));
        // The hot-patch module: it looks for a patch while the app is in front, logging in debug builds only.
        PatchInstaller.install(this, new PatchConfig() {
            @Override
            public boolean isLogEnabled() {
                return AppGlobals.isDebugMode();
            }

            @Override
            public boolean isPatchEnabled() {
                return true;
            }
        });
        appProfile = new AppProfile(application);
        userProfile = new UserProfileCache(application);
        controlCenter = new AppInitializer(this);
        VolleyTools.init(application);
        SdkInitializer2.init();
        // the share channels the share code names (this tree holds none of their app ids)
        Map<AuthType, IAuthInfo> shareChannels = new EnumMap<>(AuthType.class);
        for (AuthType channel : AuthType.values()) {
            shareChannels.put(channel, new NeutronUtils.JsonAuthInfo(channel, ""));
        }
        ShareController.init(application, null, shareChannels);
        MonitorSdk.monitorEnabled = MonitorSdk.initialized = true;
        NeutronManage.getInstance().initRouter();
        unnamed.NativeRouteRegistry.getInstance(this).registerUrlHandlers();
        // The banner pages the screens read through BannerManager.loadBanners, each kept a second.
        HashMap<String, CacheEntry> bannerPages = new HashMap<>();
        for (String page : new String[]{"/cd/personal/center/menu/top", "/cd/personal/center/menu/list", "/cd/banner/path/popbank",
                "/cd/banner/path/setaboutwe", "/cd/banner/path/loanmarketurl", "/cd/banner/path/sdkswitch"}) {
            bannerPages.put(page, new CacheEntry(page, 1L));
        }
        BannerManager.Companion.getInstance().setBannerMessages(bannerPages);
        // The web view SDK and the app's middleware on top of its own last as long as the process: started once.
        if (!webViewStarted) {
            webViewStarted = true;
            List<Class<? extends HostLifecycleProvider>> webView =
                    Collections.<Class<? extends HostLifecycleProvider>>singletonList(WebViewSDKLauncher.class);
            HostSdkManager.getInstance().registerLifecycles(webView);
            MiddlewareRegistrar.registerMiddlewares(webView);
        }
        HostSdkManager.getInstance().registerLifecycles(
                Collections.<Class<? extends HostLifecycleProvider>>singletonList(LoginHostHook.class));
        BillImportManager.ensureInitialized();
        BillImportManager.getInstance().setCallback(new BillImportCallback());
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
