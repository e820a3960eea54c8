package com.jalvotra.creditcard.task;

import android.content.Context;

import com.jalvotra.creditcard.CreditcardAlarmReceiver;

/** Start-up of the old shell: the task runner gets the app's context, and the card reminders are scheduled. */
public class InitTask {

    public static void init(Context context) {
        TaskManager.getInstance().init(context.getApplicationContext());
        CreditcardAlarmReceiver.startBackgroundTask(context.getApplicationContext());
    }
}
