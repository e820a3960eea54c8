/*
 * Maps the active network to a small code: 0 for none or not connected, 1 for Wi-Fi, 2 to 4 for
 * mobile by subtype name, and 99 for other connected types or while connecting.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {

	public static int getNetworkType(Context context) {

		NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);

		if (activeNetworkInfo == null) {
			return 0;
		}

		if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
			int type = activeNetworkInfo.getType();

			if (type == ConnectivityManager.TYPE_WIFI) {
				return 1;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				// valueOf turns a null subtype into the text null, which falls through to 4. An
				// upper-cased subtype containing GPRS gives 2, and one containing EDGE gives 3.
				String typeName = String.valueOf(activeNetworkInfo.getSubtypeName())
						.toUpperCase();

				if (typeName.indexOf("GPRS") >= 0) {
					return 2;
				} else if (typeName.indexOf("EDGE") >= 0) {
					return 3;
				} else {
					return 4;
				}
			}
			return 99;

		} else if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING) {
			return 99;
		}

		return 0;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager activeConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (activeConnectivity != null) {
			return activeConnectivity.getActiveNetworkInfo();
		}

		return null;
	}
}
