package com.jalvotra.creditcard.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Which network the app is on: heavier background work runs only on an unmetered one (Wi-Fi). */
public class NetworkCheck {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isAllowed() {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && !cm.isActiveNetworkMetered();
    }
}
