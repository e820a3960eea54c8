/*
 * Broadcast receiver that only logs one warning for any broadcast it receives; the intent's action
 * and extras are not read.
 */
package com.lanrovan.creditcardmgr.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.warn("unicornxxxxAlarm", "reboot");
    }
}
