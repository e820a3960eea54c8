/*
 * Keeps the process-wide static state of the email and bill import flow and forwards login, parse
 * and stop requests to EmailLoginHelper2. The state covers the server endpoints fixed when the
 * class loads, two callback proxies, the import entry settings (mode, title, url), the source,
 * tag, banner and home flag. The endpoint getters combine the load-time values with WebUrls' debug
 * state on each call. reset puts the per-import settings back to their defaults; notifyFinish and
 * finishImport both reach it. The alias names in the second half read and write the same fields as
 * the first half, so a value set through one name is seen through its partner.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.autorefresh.IAutoRefresh;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshCallBackImp;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;
import com.lanrovan.android.sdkemaillogin.bridge.ErShowSuccessImp;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class AppHost {

    /**
     * Set once by the static block and replaceable only through setBoundUrl; getBoundUrl hides it
     * while WebUrls.debugMode is set.
     */
    private static String boundUrl;
    private static String crawlerUrl;
    private static String webUrl;
    /**
     * Public and read directly, and set without the class lock, unlike the two callback setters
     * below.
     */
    public static ErShowSuccessImp showSuccessCallback;

    static {
        // Endpoints are fixed when the class first loads, unlike CreditUrls.getBaseUrl, which
        // checks on each call. Logging in or out later does not switch them; only boundUrl can be
        // replaced, via setBoundUrl. HostSdkManager must have host info before AppHost is first
        // touched. The test environment is read on each call (the getters), as the environment
        // setting is chosen after the app's start has loaded this class.
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            boundUrl = "http://oldweb.k2.sample.example/service";
            crawlerUrl = "http://crawler.k2.sample.example";
            webUrl = "http://web.k2.sample.example";

        } else {
            boundUrl = "https://credit.sample.example/service";
            crawlerUrl = "https://credit.sample.example";
            webUrl = "https://credit.sample.example";
        }
    }

    /**
     * The login type is stored in importStatus, which starts at 0 and is set back to 0 by reset.
     */
    public static int getLoginType() {
        return importStatus;
    }

    public static void setLoginType(int loginType) {
        importStatus = loginType;
    }

    public static String getBoundUrl() {
        // When WebUrls.debugMode is set, this returns WebUrls.appSecret, so a value given to
        // setBoundUrl has no effect until debug mode is off.
        return WebUrls.debugMode ? WebUrls.appSecret : boundUrl;
    }

    public static void setBoundUrl(String boundUrl) {
        AppHost.boundUrl = boundUrl;
    }

    public static String getCrawlerUrl() {
        // The load-time value goes through WebUrls.webSite on every call, so the result follows
        // WebUrls' current state without reloading this class; getWebUrl does the same with
        // webUrl.
        return WebUrls.webSite(crawlerUrl);
    }

    public static String getWebUrl() {
        return WebUrls.webSite(webUrl);
    }

    /**
     * A single final proxy object. Callers keep the same instance while setRefreshCallback swaps
     * the delegate inside it.
     */
    private final static EmailRefreshCallbackProxy refreshCallback = new EmailRefreshCallbackProxy();

    private final static AutoRefreshDelegate autoRefreshDelegate = new AutoRefreshDelegate();

    /**
     * Synchronized on AppHost.class, like the getter, so a swap and a read of the proxy do not
     * interleave.
     */
    public synchronized static void setRefreshCallback(ErEmailRefreshCallBackImp refreshCallback) {
        AppHost.refreshCallback.setDelegate(refreshCallback);
    }

    public static void setShowSuccessCallback(ErShowSuccessImp showSuccessCallback) {
        AppHost.showSuccessCallback = showSuccessCallback;
    }

    /**
     * Returns the proxy itself, not the object given to setRefreshCallback, so the reference a
     * caller holds stays valid after later swaps.
     */
    public synchronized static ErEmailRefreshCallBackImp getRefreshCallback() {
        return refreshCallback;
    }

    /**
     * Same pattern as the refresh callback: the delegate is replaced inside the final
     * autoRefreshDelegate.
     */
    public synchronized static void setAutoRefresh(IAutoRefresh autoRefresh) {
        AppHost.autoRefreshDelegate.setDelegate(autoRefresh);
    }

    public synchronized static AutoRefreshDelegate getAutoRefreshDelegate() {
        return autoRefreshDelegate;
    }

    /**
     * Id and name are always written together by setSource, and reset does not clear them.
     */
    private static String sourceId;
    private static String sourceName;

    public static String getSourceId() {
        return sourceId;
    }

    public static void setSource(String id, String name) {
        AppHost.sourceId = id;
        AppHost.sourceName = name;
    }

    public static String getSourceName() {
        return sourceName;
    }

    public static String getNowTid() {
        // Read from PreferenceCache on each call with "" as the default argument; reset writes ""
        // back under the same key.
        return PreferenceCache.get("now_tid", "");
    }

    public static void setCurrentAccount(
            String currentAccount) {
        EmailLoginHelper2.setCurrentAccount(currentAccount);
    }

    public static void openEmailList(Activity activity,
            String source,
            ErEmailRefreshImp refreshCallback) {
        EmailLoginHelper2.openEmailList(activity, source, refreshCallback);
    }

    public static void loginWithEmail(Activity activity,
            String email,
            ErEmailRefreshImp refreshCallback) {
        EmailLoginHelper2.loginWithEmail(activity, email, refreshCallback);
    }

    /**
     * Parses the cached "web_email_list_1" JSON into a typed list, using the TypeToken to keep the
     * generic element type.
     */
    public static ArrayList<ErSupportEmail> getWebEmailList() {
        try {
            return (ArrayList<ErSupportEmail>) new JsonParser().fromJson(
                    PreferenceCache.get(
                            "web_email_list_1", ""),
                    new TypeToken<ArrayList<ErSupportEmail>>() {
                    }.getType());
        } catch (Exception e) {
        }
        // Any exception while reading or parsing falls through to a new empty list.
        return new ArrayList<>();
    }

    public static void openParseEmail(Activity activity,
            String name,
            String uid,
            ErEmailRefreshImp refreshCallback) {
        EmailLoginHelper2.openParseEmail(activity, name, uid, refreshCallback);
    }

    /**
     * Defaults here must match the literals reset writes back, or a reset would give different
     * values than a fresh start.
     */
    private static String importMode = "1";

    private static boolean autoLogin = true;

    public static void setImportMode(String importMode) {
        AppHost.importMode = importMode;
    }

    private static String importTitle = "网银导入";

    public static void setImportTitle(String importTitle) {
        AppHost.importTitle = importTitle;
    }

    private static String importUrl =
            "examplecardapp://combineimport?need_bindcard=0";

    public static void setImportUrl(String importUrl) {
        AppHost.importUrl = importUrl;
    }

    /**
     * Restores login type, account, tag, import mode, auto-login, import url, import title and the
     * stored tid. Source, extend, jumpFrom, the home flag, the banner, loginMode, the callbacks
     * and boundUrl are left as they are.
     */
    public static void reset() {
        setLoginType(0);
        EmailLoginHelper2.setCurrentAccount("");
        setCurrentTag("");
        setImportMode("1");
        setAutoLogin(true);
        setImportUrl("examplecardapp://combineimport?need_bindcard=0");
        setImportTitle("网银导入");
        PreferenceCache.put("now_tid", "");
    }

    public static String getImportMode() {
        return importMode;
    }

    public static String getImportTitle() {
        return importTitle;
    }

    public static String getImportUrl() {
        return importUrl;
    }

    private static String currentTag = "";

    public static void setCurrentTag(String tagName) {
        currentTag = tagName;
    }

    public static String getCurrentTag() {
        return currentTag;
    }

    /**
     * Always passes a fixed 0 as the third argument of EmailLoginHelper2.tryAutoLogin.
     */
    public static boolean tryAutoLogin(FragmentActivity context, String source) {
        return EmailLoginHelper2.tryAutoLogin(context, source, 0);
    }

    public static void stopLogin(String account) {
        EmailLoginHelper2.stopLogin(account);
    }

    public static ExtJsonObject getActiveStates() {
        return EmailImportManager.getInstance().collectActiveStates();
    }

    /**
     * Removes the login fragments whose states match, then clears all states and resets the fail
     * count whether or not anything was removed.
     */
    public static void removeEmailFragments(FragmentActivity context) {
        ExtJsonObject jsonObject = EmailImportManager.getInstance().collectActiveStates();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // Each value must be a JSON string; a non-string value makes the cast throw. That
                // exception is swallowed for this key only, so the remaining keys are still
                // checked.
                JSONObject json = new JSONObject((String) jsonObject.opt(key));
                int status = json.optInt("status");
                // Only entries with status 882, whose key looks like an address (contains "@") and
                // is known to WebEmailFinder, have their fragment removed.
                if (status == 882) {
                    if (key.contains("@")) {
                        ErSupportEmail webEmail = WebEmailFinder.findWebEmail(key);
                        if (null != webEmail) {
                            FragmentManager fragmentManager = context.getSupportFragmentManager();
                            // The fragment tag is "tag_email_" plus the key, so a key "a@b" finds
                            // the fragment tagged "tag_email_a@b".
                            Fragment envFragment =
                                    fragmentManager.findFragmentByTag(
                                            "tag_email_" + key);
                            if (null != envFragment) {
                                // commitAllowingStateLoss lets this run after the activity has
                                // saved its state without throwing.
                                fragmentManager.beginTransaction()
                                        .remove(envFragment)
                                        .commitAllowingStateLoss();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Runs after the loop because the loop iterates the object that collectActiveStates
        // returned.
        EmailImportManager.getInstance().clearStates();
        EmailLoginHelper2.loginFailCount = 0;
    }

    public static boolean isAutoLogin() {
        return autoLogin;
    }

    public static void setAutoLogin(boolean autoLogin) {
        AppHost.autoLogin = autoLogin;
    }

    private static int importStatus = 0;

    /**
     * One field shared by getJsonCallback/setJsonCallback and getResultCallback/setResultCallback.
     */
    private static JsonCallback jsonCallback;

    public static JsonCallback getJsonCallback() {
        return jsonCallback;
    }

    public static void setJsonCallback(JsonCallback jsonCallback) {
        AppHost.jsonCallback = jsonCallback;
    }

    // The members below are the names the import screens and routes call. Most of them reach the
    // settings and callbacks above under those names.

    public static String getServerUrl() {
        // getServerUrl, getApiUrl and getCdnUrl return exactly what getBoundUrl, getCrawlerUrl and
        // getWebUrl return, debug handling included.
        return getBoundUrl();
    }

    public static String getApiUrl() {
        return getCrawlerUrl();
    }

    public static String getCdnUrl() {
        return getWebUrl();
    }

    /**
     * Starts at LoginMode.normal and is not touched by reset.
     */
    private static int loginMode = LoginMode.normal;

    public static int getLoginMode() {
        return loginMode;
    }

    public static void setLoginMode(int loginMode) {
        AppHost.loginMode = loginMode;
    }

    public static ErEmailRefreshCallBackImp getCallback() {
        return getRefreshCallback();
    }

    public static void setCallback(ErEmailRefreshCallBackImp callback) {
        setRefreshCallback(callback);
    }

    /**
     * Despite the name, this returns the refresh callback proxy, not an AppHost; getNavigator,
     * getHostApi and getBankImporter return the same object.
     */
    public static ErEmailRefreshCallBackImp getInstance() {
        return getRefreshCallback();
    }

    public static ErEmailRefreshCallBackImp getNavigator() {
        return getRefreshCallback();
    }

    public static ErEmailRefreshCallBackImp getHostApi() {
        return getRefreshCallback();
    }

    public static ErEmailRefreshCallBackImp getBankImporter() {
        return getRefreshCallback();
    }

    /**
     * getStepNavigator and getAutoRefresh both return the one AutoRefreshDelegate.
     */
    public static AutoRefreshDelegate getStepNavigator() {
        return getAutoRefreshDelegate();
    }

    public static AutoRefreshDelegate getAutoRefresh() {
        return getAutoRefreshDelegate();
    }

    public static JsonCallback getResultCallback() {
        return jsonCallback;
    }

    public static void setResultCallback(JsonCallback jsonCallback) {
        AppHost.jsonCallback = jsonCallback;
    }

    public static String getTid() {
        return getNowTid();
    }

    /**
     * "close", "string" and "jumpUrl" of the route: what the online-bank button of the import
     * screens does, says and opens.
     */
    public static void setCloseType(String closeType) {
        // The close type is stored as importMode, so getImportMode and getImportBankAction both
        // return it, and reset sets it back to "1".
        setImportMode(closeType);
    }

    public static String getImportBankAction() {
        return importMode;
    }

    public static void setEntryText(String text) {
        setImportTitle(text);
    }

    public static String getImportBankText() {
        return importTitle;
    }

    public static void setJumpUrl(String url) {
        setImportUrl(url);
    }

    public static String getImportBankUrl() {
        return importUrl;
    }

    /**
     * extend and jumpFrom start empty, and reset leaves them unchanged.
     */
    private static String extend = "";

    private static String jumpFrom = "";

    public static void setExtend(String extend) {
        AppHost.extend = extend;
    }

    public static String getExtraParams() {
        return extend;
    }

    public static void setJumpFrom(String jumpFrom) {
        AppHost.jumpFrom = jumpFrom;
    }

    /**
     * Whether the parse screen offers the way back home; the bill import routes set it.
     */
    private static boolean homeEnabled = true;

    /**
     * setShowGobackInParse, setNeedGoBackHome and setEnabled all write homeEnabled, so the last
     * call wins.
     */
    public static void setShowGobackInParse(boolean show) {
        homeEnabled = show;
    }

    public static void setNeedGoBackHome(boolean need) {
        homeEnabled = need;
    }

    public static void setEnabled(boolean enabled) {
        homeEnabled = enabled;
    }

    public static boolean isHomeEnabled() {
        return homeEnabled;
    }

    private static String marqueeText = "";

    private static String marqueeUrl = "";

    /**
     * Text and url are always replaced as a pair; passing empty strings clears both.
     */
    public static void setEmailBanner(String text, String url) {
        marqueeText = text;
        marqueeUrl = url;
    }

    public static String getMarqueeText() {
        return marqueeText;
    }

    public static String getMarqueeUrl() {
        return marqueeUrl;
    }

    /**
     * The entry screen of an import closed: the settings of that import end with it.
     */
    public static void notifyFinish() {
        // Equivalent to finishImport: both call reset and nothing else.
        reset();
    }

    public static void finishImport() {
        reset();
    }

    public static void openEmailLogin(Activity activity, String email, ErEmailRefreshImp refreshCallback) {
        loginWithEmail(activity, email, refreshCallback);
    }

    /**
     * tid and account are passed in that order as the name and uid arguments of openParseEmail.
     */
    public static void startParse(Activity activity, String tid, String account, ErEmailRefreshImp refreshCallback) {
        openParseEmail(activity, tid, account, refreshCallback);
    }

    /**
     * The account goes in as the source argument of tryAutoLogin; startEmailImport does the same.
     */
    public static boolean startEmailLoginAuto(FragmentActivity activity, String account) {
        return tryAutoLogin(activity, account);
    }

    public static boolean startEmailImport(FragmentActivity activity, String account) {
        return tryAutoLogin(activity, account);
    }

    public static void cancelLogin(String account) {
        stopLogin(account);
    }

    public static void cancelEmailImport(String account) {
        stopLogin(account);
    }

    public static ExtJsonObject getLoginStatus() {
        return getActiveStates();
    }

    /**
     * Same as removeEmailFragments, including clearing all import states afterwards.
     */
    public static void removeAllLogin(FragmentActivity activity) {
        removeEmailFragments(activity);
    }
}
