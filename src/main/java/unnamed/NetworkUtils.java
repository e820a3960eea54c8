/*
 * Reads the active network through ConnectivityManager and reports whether it is connected or maps
 * it to a numeric type code. The no-argument variants use the application context from AppGlobals.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * Returns 0 for no network or not connected, 1 for Wi-Fi, 2 for GPRS, 3 for EDGE and 4 for any
     * other mobile subtype. It returns 99 while connecting, or when connected through another
     * transport.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);

        if (info == null) {
            return 0;
        }

        if (info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtype names are matched by substring, so "GPRS" anywhere in the upper-cased
                // name gives 2.
                String subtype = info.getSubtypeName().toUpperCase();
                int gprsIndex = subtype.indexOf("GPRS");
                if (gprsIndex > -1) {
                    return 2;
                } else if (subtype.indexOf("EDGE") > -1) {
                    return 3;
                } else {
                    return 4;
                }
            }
        } else if (info.getState() != NetworkInfo.State.CONNECTING) {
            return 0;
        }

        return 99;
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isAvailable(context);
    }

    public static boolean isConnected() {
        return isAvailable(AppGlobals.getContext());
    }

    public static boolean isNetworkAvailable() {
        return isAvailable(AppGlobals.getContext());
    }

    public static boolean isWifi() {
        return getNetworkType(AppGlobals.getContext()) == 1;
    }
}
