/*
 * Tells the crash reporter that the network changed when a connectivity broadcast arrives, but
 * only if monitoring is enabled and initialised, the active network is connected and ACRA is
 * initialised. Any Throwable is swallowed, so the receiver never throws.
 */
package com.lanrovan.android.monitorsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.android.monitorsdk.crash.ACRA;

import unnamed.MonitorSdk;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!MonitorSdk.monitorEnabled) return;

        if(!MonitorSdk.initialized) return;

        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager == null){
                return;
            }

            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // disconnected here.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (null != info && info.isConnected() && ACRA.isInitialised()) {
                ACRA.getErrorReporter().notifyNetChanage();
            }

        }catch (Throwable throwable){

        }
    }
}
