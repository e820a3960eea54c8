package com.soltabex.share.auth;

import android.app.Activity;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.util.Helper;

import rx.Observable;
import rx.Subscriber;

/**
 * QQ sign-in and share. QQ's SDK is not part of this build, so the sign-in ends with an error and
 * a share goes to the QQ app as text.
 */
public class QQ {
    private final Activity activity;
    private final IAuthInfo authInfo;

    public QQ(Activity activity, IAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Shares to QQ, or to QQ zone, by the channel it was made for. */
    public void doShare(ShareData data) {
        Helper.share(activity, authInfo.getType(), data);
    }

    public Observable<AuthResult> doAuth() {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                subscriber.onError(new Exception(activity.getString(R.string.cs_sign_in_unavailable)));
            }
        });
    }
}
