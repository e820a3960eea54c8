package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Package facts the host hands to its SDKs, and the id the host keeps for this install.
 */
public class AppInfoUtils {

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * The "channel" meta-data of the application; none throws, and the caller answers "unknow".
     */
    public static String getChannel(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Object channel = info.metaData == null ? null : info.metaData.get("channel");
        if (channel == null) {
            throw new PackageManager.NameNotFoundException("channel");
        }
        return channel.toString();
    }

    /**
     * The stored id, created once as a random UUID on first read.
     */
    public static String getStoredUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("host_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            saveUserId(context, id);
        }
        return id;
    }

    public static void saveUserId(Context context, String userId) {
        context.getSharedPreferences("host_sdk", Context.MODE_PRIVATE).edit().putString("user_id", userId).apply();
    }
}
