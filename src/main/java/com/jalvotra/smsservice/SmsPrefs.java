package com.jalvotra.smsservice;

import android.content.Context;

/** The SMS scan's own settings (how far the inbox was read: key_sms_max_id, key_sms_max_date). */
public class SmsPrefs {
    private static final String PREFS = "sms_prefs";

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
