/*
 * Reads build-time settings from the manifest meta-data into public static fields that other
 * classes read directly, loads the app typeface and starts logging, the com.lotuseed call and
 * TaskManager. onCreate works in a fixed order: meta-data first so later code sees the channel,
 * site and port values, then the font, then initSdks, and the framework's onCreate last.
 */
package com.jalvotra.creditcard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.jalvotra.creditcard.task.TaskManager;

import org.apache.http.client.CookieStore;

public class MyApplication extends Application {

    /**
     * Meta-data key names, looked up only in loadMetaData.
     */
    private static String sBaiduPushKeyName = "BAIDUPUSH_APPKEY";

    public static String channel;
    public static String webSite;
    public static String newWebSite;
    public static String baiduPushAppKey;

    /**
     * Bundle.getInt gives 0 when the port entry is absent.
     */
    public static int webPort;
    
    public static boolean debugEnabled;

	public static Typeface typeface;

	public static CookieStore cookieStore;

    private static String channelKey = "LOTUSEED_CHANNEL";
    private static String webSiteKey = "LANROVAN_CREDITCARD_WEB_SITE";
    private static String webPortKey = "LANROVAN_CREDITCARD_WEB_PORT";
    private static String newWebSiteKey = "LANROVAN_CREDITCARD_NEW_WEB_SITE";
    private static String debugKey = "CREDITCARD_DEBUG";

    private void loadMetaData() {
        // If the package lookup fails, the exception is swallowed and every setting keeps its
        // default of null, 0 or false.
        try {
            PackageManager packageManager = this.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            // The channel may be stored as an integer or as a string: getInt gives 0 when the
            // entry is missing or not an integer, and then the string form is read, falling back
            // to an empty string.
            long channelValue = appInfo.metaData.getInt(channelKey);
            if (channelValue == 0L) {
                channel = appInfo.metaData.getString(channelKey);
                if (channel == null) {
                    channel = "";
                }
            } else {
                // Numeric channels are left-padded with zeros to 8 characters. For 12345 the
                // length is 5, and the loop appends a zero while 5, 6 and 7 are below 8, giving
                // "00012345". Values with 8 or more digits are kept as they are.
                String tpCode = String.valueOf(channelValue);
                if (tpCode.length() < 8) {
                    StringBuilder tpCodeBuilder = new StringBuilder();
                    int len = tpCode.length();
                    while (len++ < 8 ) {
                        tpCodeBuilder.append("0");
                    }
                    tpCodeBuilder.append(tpCode);
                    tpCode = tpCodeBuilder.toString();
                }
                channel = tpCode;
            }
            
            webSite = appInfo.metaData.getString(webSiteKey);
            newWebSite = appInfo.metaData.getString(newWebSiteKey);
            baiduPushAppKey = appInfo.metaData.getString(sBaiduPushKeyName);
            webPort = appInfo.metaData.getInt(webPortKey);
            debugEnabled = appInfo.metaData.getBoolean(debugKey);

        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }

    /**
     * 初始化SDKs (this app's Application, not this one, calls it at its start: see ApplicationLike)
     */
    public static void initSdks(Context appContext) {
        // Logging is initialised after this call, and isInited decides which startup message is
        // logged.
        com.lotuseed.android.b.a(appContext);
        AppLogger.init(appContext);
        if (AppLogger.getInstance().isInited()) {
            AppLogger.log("Creditcard", "Application inited!");
        } else {
            AppLogger.log("Creditcard", "Application init failed!");
        }
        
        // TaskManager receives the application context, not an activity.
        TaskManager.getInstance().init(appContext);
    }

    /**
     * FLAG_ACTIVITY_NO_USER_ACTION keeps the launch from counting as a user action, so the current
     * activity does not get onUserLeaveHint.
     */
    public Intent createIntent(Class cls) {
        Intent intent = new Intent(this.getApplicationContext(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        return intent;
    }

    @Override
    public void onCreate() {
        // Runs first so the static settings are filled before anything else reads them.
        loadMetaData();
        AppLogger.log("Creditcard", "Application onCreate start!!!!");
        Context appContext = this.getApplicationContext();
        
        // createFromAsset throws if the font asset is missing, which would stop application
        // startup.
        typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/font_longlin.ttf");
        
        initSdks(appContext);
        super.onCreate();
    }
}
