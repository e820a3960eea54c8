/*
 * Adapts an AuthResult stream to a ShareListener. onNext reports success and records it.
 * onCompleted reports a cancel only if no value arrived first. onError reports the throwable's
 * message, or a localized failure text when the throwable is null.
 */
package com.soltabex.share;

import unnamed.HostSdkManager;
import rx.Subscriber;

/**
 * rx 转回 callback 的 subscriber
 * <p>
 * 只处理 onError\onComplete\onNext 的预期
 */

public class SubscribeToCallback extends Subscriber<AuthResult> {

    private ShareListener mListener;

    /**
     * Set by the first onNext, so a later onCompleted is not treated as a cancel.
     */
    private boolean mIsSuccess;

    public SubscribeToCallback(ShareListener listener) {
        mListener = listener;
    }

    @Override
    public void onCompleted() {
        if (mListener != null && !mIsSuccess) {
            mListener.onCancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mListener != null) {
            mListener.onError(e == null ? HostSdkManager.getInstance().getContext().getString(R.string.cs_Failed) : e.getMessage());
        }
    }

    @Override
    public void onNext(AuthResult authResult) {
        mIsSuccess = true;
        if (mListener != null) {
            mListener.onSuccess(authResult);
        }
    }
}
