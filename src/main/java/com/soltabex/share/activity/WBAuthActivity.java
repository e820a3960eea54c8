package com.soltabex.share.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.util.Helper;

import rx.Subscriber;

/**
 * Weibo sign-in and share. Weibo's SDK is not part of this build, so a share (extra "share_data")
 * goes to the Weibo app as text, and a sign-in's waiting subscriber hears an error.
 */
public class WBAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("share_data")) {
            Helper.share(this, AuthType.TYPE_SINA_WEIBO, (ShareData) getIntent().getSerializableExtra("share_data"));
            finish();
            return;
        }
        Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            subscriber.onError(new Exception(getString(R.string.cs_sign_in_unavailable)));
        }
        finish();
    }
}
