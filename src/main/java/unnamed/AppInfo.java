/*
 * Reads the app's own platform code from the manifest meta-data and its version name from the
 * package manager. getPlatformCode prefers an integer meta-data value and falls back to parsing a
 * string, and both public methods return a neutral value (0 or "") for a null context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfo {

    AppInfo() {
    }

    private static PackageInfo getPackageInfo2(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getPlatformCode(Context context) throws PackageManager.NameNotFoundException, NullPointerException, NumberFormatException {
        if (context == null) {
            return 0;
        }
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        // Bundle.getInt gives 0 when the key is missing or its value is not an int, so a value
        // stored as a string falls to the else branch: "3" returns 3 through parseInt, while "abc"
        // throws NumberFormatException to the caller.
        int platform = appInfo.metaData.getInt("PLATFORM");
        if (platform > 0) {
            return platform;
        } else {
            String platformStr = appInfo.metaData.getString("PLATFORM");
            if (!TextUtils.isEmpty(platformStr)) {
                return Integer.parseInt(platformStr);
            }
        }
        return 0;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        if (context == null) return "";
        return getPackageInfo2(context).versionName;
    }
}
