package com.soltabex.share.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soltabex.share.AuthResult;
import com.soltabex.share.R;
import com.soltabex.share.SubscribesManager;

import unnamed.bsv;

/**
 * Weibo sign-in. Weibo's SDK is not part of this build, so the waiting subscriber hears an
 * error.
 */
public class WBAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bsv<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            subscriber.onError(new Exception(getString(R.string.cs_sign_in_unavailable)));
        }
        finish();
    }
}
