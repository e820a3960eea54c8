package com.soltabex.share.util;

import android.content.Context;
import android.content.Intent;

/**
 * Whether some app on the device takes an intent.
 */
public class Helper {
    public static boolean hasIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
