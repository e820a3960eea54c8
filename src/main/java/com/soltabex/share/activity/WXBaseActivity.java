package com.soltabex.share.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.util.Helper;

import rx.Subscriber;

/**
 * The screen WeChat answers to (the app's wxapi.WXEntryActivity extends it): "operation_type"
 * 1 signs in, 2 shares, 4 opens a mini program. WeChat's SDK is not part of this build, so a share
 * goes to the WeChat app as text and the others end with an error to the waiting subscriber.
 */
public class WXBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int operation = getIntent().getIntExtra("operation_type", 0);
        if (operation == 2) {
            Helper.share(this, ((IAuthInfo) getIntent().getSerializableExtra("auth_data")).getType(),
                    (ShareData) getIntent().getSerializableExtra("share_data"));
            finish();
            return;
        }
        Subscriber subscriber = operation == 4 ? SubscribesManager.getInstance().removeMiniSubscribe()
                : SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            subscriber.onError(new Exception(getString(R.string.cs_sign_in_unavailable)));
        }
        finish();
    }
}
