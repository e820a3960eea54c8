/*
 * Small rx helpers: one runs an action on the Android main thread, and the other cancels a
 * subscription without failing on null or on one that is already cancelled.
 */
package com.android.wacai.webview.helper;

import unnamed.SimpleSubscriber;
import android.os.Looper;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

public class ObservableHelper {

    public static void runOnUiThread(final Action0 action) {
        // On the main thread the action runs synchronously. From any other thread it runs later,
        // after this method has returned.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            action.call();
        } else {
            // post to the main thread via an empty stream
            Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
                @Override
                public void onCompleted() {
                    action.call();
                }
            });
        }
    }

    public static void unsubscribe(Subscription subscription) {
        if (null != subscription) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
