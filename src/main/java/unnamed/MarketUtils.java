/*
 * Finds which of a fixed set of app-store packages are installed, and opens this app's store
 * detail page, optionally in a chosen store. Exceptions are printed and swallowed, so callers get
 * an empty list or no navigation instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {
    /**
     * Kept in priority order; getInstalledMarkets returns matches in this order, not in
     * installed-package order.
     */
    private static List<String> MARKET_PACKAGES = new ArrayList<String>();

    static {
        MARKET_PACKAGES.add("com.xiaomi.market"); // 小米市场
        MARKET_PACKAGES.add("com.huawei.appmarket"); // 华为市场
        MARKET_PACKAGES.add("com.bbk.appstore");  // Vivo市场
    }

    public static List<ApplicationInfo> getInstalledMarkets(Context context) {
        List<ApplicationInfo> markets = new ArrayList<ApplicationInfo>();
        if (context == null || MARKET_PACKAGES == null || MARKET_PACKAGES.size() == 0) {
            return markets;
        }
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            int packageSize = packages.size();
            int marketPackageSize = MARKET_PACKAGES.size();
            // The outer loop walks the wanted markets and the inner loop the installed packages.
            // It stops at the first match, so each market is added at most once.
            for (int js = 0; js < marketPackageSize; js++) {// 循环第一遍
                for (int is = 0; is < packageSize; is++) {
                    String packageName = "";
                    String marketPackageName = MARKET_PACKAGES.get(js);
                    try {
                        // An entry without applicationInfo leaves packageName empty and is
                        // skipped.
                        packageName = packages.get(is).applicationInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(marketPackageName)) {
                        markets.add(packages.get(is).applicationInfo);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markets;
    }

    public static void openMarketDetail(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(context.getPackageName())) {
                return;
            }
            // The details URI always names this app's own package; the packageName argument only
            // picks which store app handles it.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets a context that is not an Activity start the store screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A missing store app or an unresolvable intent ends here without navigation.
            e.printStackTrace();
        }

    }
}
