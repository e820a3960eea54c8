/*
 * Turns a scheduled local alarm into a notification. When the PUSH_AFTER_DAY extra is non-empty,
 * its value is saved to settings and logged as a notice push; otherwise the alarm is logged as a
 * manual push. Either way, a PushMessage built from the intent's title and URL extras goes to
 * PushHandler for display.
 */
package com.lanrovan.creditcardmgr.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrovan.creditcardmgr.vo.PushMessage;

import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.PushHandler;
import unnamed.StringUtils2;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("alarm", "unicorntestalarm");
        // A null intent produces no notification and no event.
        if (intent != null) {
            String pushType;
            String afterDay = intent.getStringExtra("PUSH_AFTER_DAY");
            if (!StringUtils2.isNullOrEmpty(afterDay)) {
                AppContext.getSettings().setPushAfterDay(afterDay);
                pushType = "PUSH_TYPE_NOTICE";
                Analytics.logEventValue("LOCAL_PUSH_NOTICE_INFO", afterDay);
            } else {
                pushType = "PUSH_TYPE_MANUAL";
                Analytics.logEvent("LOCAL_PUSH_MANUAL");
            }
            // Content is passed as empty, and the title and URL extras are passed as they arrive,
            // so a missing extra becomes null.
            PushMessage message = new PushMessage(intent.getStringExtra("push_no_credit_title")
                    , intent.getStringExtra("push_title")
                    , ""
                    , intent.getStringExtra("push_url")
                    , 2
                    , pushType
            );
            PushHandler.getInstance().showNotification(message, context, null);
        }
    }
}
