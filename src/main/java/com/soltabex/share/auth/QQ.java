package com.soltabex.share.auth;

import android.app.Activity;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;

import unnamed.bsq;
import unnamed.bsv;

/**
 * QQ sign-in. QQ's SDK is not part of this build, so the sign-in ends with an error.
 */
public class QQ {
    private final Activity activity;

    public QQ(Activity activity, IAuthInfo authInfo) {
        this.activity = activity;
    }

    public bsq<AuthResult> doAuth() {
        return bsq.a(new bsq.a<AuthResult>() {
            @Override
            public void call(bsv<? super AuthResult> subscriber) {
                subscriber.onError(new Exception(activity.getString(R.string.cs_sign_in_unavailable)));
            }
        });
    }
}
