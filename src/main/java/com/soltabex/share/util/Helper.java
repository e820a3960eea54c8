package com.soltabex.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;

import rx.Subscriber;

/**
 * Whether some app on the device takes an intent; and a share handed to a channel's app, as the
 * channels' stand-ins do it (their SDKs are not part of this build).
 */
public class Helper {
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq",
            "com.tencent.mobileqq", "com.sina.weibo"};

    public static boolean hasIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Hands title, text and link to the channel's app as plain text through ACTION_SEND. The
     * waiting subscriber hears a result and the end, or an error when the app is missing.
     */
    public static void share(Activity activity, AuthType type, ShareData data) {
        Log.i("share", "the " + type + " stand-in hands the share to " + PACKAGES[type.ordinal()]);
        Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(PACKAGES[type.ordinal()]);
        send.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, join(data.getTitle(), data.getDescription(), data.getUrl()));
        if (!hasIntent(activity, send)) {
            if (subscriber != null) {
                subscriber.onError(new Exception(activity.getString(R.string.cs_app_not_installed)));
            }
        } else {
            activity.startActivity(send);
            if (subscriber != null) {
                subscriber.onNext(new AuthResult());
                subscriber.onCompleted();
            }
        }
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }
}
