package com.android.wacai.webview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.HostSdkManager;

/**
 * Utility functions related to network information.
 */
public abstract class WvNetUtil {


    /**
     * Uses the host SDK's context, which must be set before calling.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(HostSdkManager.getInstance().getContext());
    }

    /**
     * Returns true if the active network is available and connected
     *
     * @param context Application context
     * @return Whether access to the network is available
     */
    private static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager or no active network counts as unavailable. The network
        // must be both available and connected.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Test for connection
        if (cm == null) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true if a wifi network is connected
     *
     * @return Whether a connected wifi network exists
     */
    public static boolean isWifiAvailable() {
        // Scans all networks, not just the active one, so a connected wifi is reported even when
        // another network is active.
        ConnectivityManager cm = (ConnectivityManager) HostSdkManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if (networkInfos != null && networkInfos.length > 0) {
            for (NetworkInfo info : networkInfos) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
