package com.jalvotra.smsservice;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Watches the SMS inbox while the app runs: each change asks the app's SMS provider
 * (com.jalvotra.provider.main/sms) to scan the new messages into accounts and trades.
 */
public class SmsService extends Service {
    static final Uri INBOX = Uri.parse("content://sms/inbox");
    static final Uri SCAN = Uri.parse("content://com.jalvotra.provider.main/sms");

    private static boolean running;
    private ContentObserver observer;

    public static void startServiceIfNeeded(Context context) {
        if (!running) {
            context.startService(new Intent(context, SmsService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                getContentResolver().insert(SCAN, new ContentValues());
            }
        };
        getContentResolver().registerContentObserver(INBOX, true, observer);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
