package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.jalvotra.financessdk.app.activity.WebBaseActivity;

import java.util.Map;

/**
 * What the finance pages take from the app that hosts them: its context, the signed-in account
 * and login, toasts, event tracking, the finance web site, and the pages it builds by name.
 */
public final class AppManager {
    private static boolean sessionExpired;

    private AppManager() {
    }

    public static Context getContext() {
        return AppGlobals.getContext();
    }

    public static boolean isDebug() {
        return AppGlobals.isDebugMode();
    }

    public static boolean isLoggedIn() {
        return AccountSession.getInstance().isLoggedIn();
    }

    public static boolean isOnline() {
        return NetworkUtils.isNetworkAvailable();
    }

    /** Marks the finance session as expired (true) or as fresh again (false). */
    public static void setSessionExpired(boolean expired) {
        sessionExpired = expired;
    }

    /** The web site the finance pages and their services live on (switched by the environment screen). */
    public static String getBaseUrl() {
        return AppGlobals.getServerUrl();
    }

    public static AppInfo getAppInfo() {
        return AppInfo.INSTANCE;
    }

    /**
     * Looks up the user's account with the finance service: not found until the real-name check
     * has bound it; a failed request reports a network error (no answer) or the service's message.
     */
    public static void requestAuth(final AccountAuthCallback callback) {
        FinanceService.getInstance().getUserAccount(new ResponseHandle<com.lanrovan.finance.useraccount.models.UserAccountModel>() {
            @Override
            public void onSuccess(com.lanrovan.finance.useraccount.models.UserAccountModel account) {
                callback.onAuthResult(false, !account.bind, null);
            }

            @Override
            public void onError(com.lanrovan.idl.service.ResultError error, Throwable exception) {
                callback.onAuthResult(exception != null, false, error.message);
            }
        });
    }

    public static Account getAccount() {
        return Account.INSTANCE;
    }

    public static Account getAccountManager() {
        return Account.INSTANCE;
    }

    public static LoginManager getLoginManager() {
        return LoginManager.INSTANCE;
    }

    public static LoginManager getLoginHandler() {
        return LoginManager.INSTANCE;
    }

    public static Toaster getToaster() {
        return Toaster.INSTANCE;
    }

    public static Tracker getTracker() {
        return Tracker.INSTANCE;
    }

    /** The finance module's home (market and my-assets tabs), as the host's finances page shows it. */
    public static android.support.v4.app.Fragment newFragment() {
        return new com.jalvotra.financessdk.app.fragment.FinanceFragment();
    }

    public static android.support.v4.app.Fragment createMarketFragment() {
        return new com.jalvotra.financessdk.app.fragment.FinanceMarketFragment();
    }

    /** The finance home sits in its own page of the host, which the back button leaves. */
    public static boolean showBackButton() {
        return true;
    }

    public static android.support.v4.app.Fragment createMyAssetsFragment() {
        return new com.jalvotra.financessdk.app.fragment.MyAssetsFragment();
    }

    public static android.support.v4.app.Fragment createSoldOutFragment() {
        return new com.jalvotra.financessdk.app.fragment.PreviousSoldOutFragment();
    }

    public static void openBalance(Activity from) {
        openPage(from, "/finance/h5/balance.action?need_login=1");
    }

    public static void openShengxibao(Activity from) {
        openPage(from, "/finance/h5/shengxibao.action?need_login=1");
    }

    public static void openHuoqibao(Activity from) {
        openPage(from, "/finance/h5/huoqibao.action?need_login=1");
    }

    public static void openWacaibao(Activity from) {
        openPage(from, "/finance/h5/wacaibao.action?need_login=1");
    }

    private static void openPage(Activity from, String path) {
        Intent intent = AppUtils.createIntent(from, WebBaseActivity.class);
        intent.putExtra("from_url", getBaseUrl() + path);
        from.startActivity(intent);
    }

    /** The signed-in account of the app. */
    public static final class Account {
        static final Account INSTANCE = new Account();

        public boolean isLoggedIn() {
            return AccountSession.getInstance().isLoggedIn();
        }

        public long getUserId() {
            return AccountSession.getInstance().getAccount().uid;
        }
    }

    /** The app's login page, opened through its router. */
    public static final class LoginManager {
        static final LoginManager INSTANCE = new LoginManager();

        public void login(Activity activity) {
            login(activity, null);
        }

        public void login(Activity activity, final LoginCallback callback) {
            UrlRouter.with(activity).open("nt://sdk-user/login", activity, new RouterCallback() {
                @Override
                public void onDone(String code) {
                    if (callback != null) {
                        callback.onLoginResult(isLoggedIn(), null, null);
                    }
                }

                @Override
                public void onError(NeutronError error) {
                    if (callback != null) {
                        callback.onLoginResult(false, error.getMessage(), null);
                    }
                }
            });
        }

        /** The session was refused: it is dropped and the user logs in again. */
        public void relogin(Activity activity) {
            AccountSession.getInstance().logout();
            login(activity);
        }
    }

    /** What the finance web pages are told of the app: login, version, platform, channel, device and app id. */
    public static final class AppInfo {
        static final AppInfo INSTANCE = new AppInfo();

        public boolean isLoggedIn() {
            return AppManager.isLoggedIn();
        }

        public String getAppVersion() {
            return AppUtils.getAppVersionName();
        }

        public String getPlatform() {
            return "android";
        }

        public String getMcCode() {
            return AppGlobals.getChannel();
        }

        public String getMd() {
            return android.os.Build.MODEL;
        }

        public String getAppId() {
            return getContext().getPackageName();
        }
    }

    public static final class Toaster {
        static final Toaster INSTANCE = new Toaster();

        /** A message shown long when the page asks for more than two seconds (showTime, ms). */
        public void showWithStyle(String message, int style, int showTime) {
            Toast.makeText(getContext(), message, showTime > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }

        public void show(String message) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }

        public void showWithIcon(String message, int iconRes) {
            show(message);
        }
    }

    /** Finance events go to the app's analytics, by number or by key. */
    public static final class Tracker {
        static final Tracker INSTANCE = new Tracker();

        public void trackEvent(int id) {
            Analytics.logEvent(String.valueOf(id));
        }

        public void trackEvent(String key) {
            Analytics.logEvent(key);
        }

        public void trackEventId(int id) {
            trackEvent(id);
        }

        public void trackEventKey(String key) {
            trackEvent(key);
        }

        public void logEvent(int id) {
            trackEvent(id);
        }

        public void logKeyEvent(String key) {
            trackEvent(key);
        }

        public void track(int id, String value) {
            Analytics.logEvent(String.valueOf(id), value);
        }

        public void trackEventWithValue(int id, String value) {
            track(id, value);
        }

        public void track(String key, Map<String, String> params) {
            Analytics.logEventAttrs(key, params);
        }

        public void trackEventKeyWithParams(String key, Map<String, String> params) {
            track(key, params);
        }
    }
}
