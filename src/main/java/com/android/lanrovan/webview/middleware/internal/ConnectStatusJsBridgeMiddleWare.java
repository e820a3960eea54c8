/*
 * Tells the page about network changes through the JS bridge. Creating a web view registers a
 * connectivity receiver for it, keyed by a weak reference to its context. Each broadcast sorts the
 * network into wifi, mobile or none and, if that differs from the last value seen, waits one
 * second, checks that the bridge script is injected, and then calls the page's onNetStatChange
 * handler. Destroying a web view unregisters its receiver and cancels any pending notice. The last
 * status and the pending subscription belong to the middleware instance, so every context it
 * serves shares them.
 */
package com.android.lanrovan.webview.middleware.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ConnectStatusJsBridgeMiddleWare implements IOnWebViewCreate, IOnWebViewDestroy {

    /**
     * Weak keys let onWebViewDestroy find an entry by context identity without this map holding
     * the context strongly; entries are removed only there.
     */
    private Map<WeakReference<WacWebViewContext>, BroadcastReceiver> mMaps = new HashMap<>();
    private String mLastStatus;
    private Subscription mSubscription;

    @Override
    public void onWebViewCreate(final WacWebViewContext ctx, Stop stop, Next next) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context c, Intent intent) {
                onStatusChanged(ctx);
            }
        };
        mMaps.put(new WeakReference<>(ctx), receiver);
        ctx.getHost().getAndroidContext().registerReceiver(receiver, filter);

        next.next();
    }

    @VisibleForTesting
    public void onStatusChanged(final WacWebViewContext ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getHost().getAndroidContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String result;
        // Wi-Fi wins: with both Wi-Fi and mobile connected the result is "wifi".
        if (wifi != null && wifi.isConnected()) {
            result = "wifi";
        } else if (gprs != null && gprs.isConnected()) {
            result = "mobile";
        } else {
            result = "none";
        }

        // Repeated broadcasts with the same result, such as two in a row giving "wifi", send
        // nothing; mLastStatus starts null, so the first broadcast always gets through.
        if (!TextUtils.equals(result, mLastStatus)) {
            mLastStatus = result;

            // Cancelling the pending timer means that after quick changes, such as wifi then none
            // within one second, only "none" reaches the page.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            final String status = result;
            mSubscription = Observable.timer(1L, TimeUnit.SECONDS)
                    .flatMap(new Func1<Long, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Long tick) {
                            return ctx.getJsInjector().checkInjectSuccess(ctx).subscribeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean success) {
                            if (success) {
                                ctx.getWebView().getJsBridge().callHandler("onNetStatChange", status);
                            }
                        }
                    });
        }
    }

    @Override
    public void onWebViewDestroy(WacWebViewContext ctx, Stop stop) {
        WeakReference<WacWebViewContext> key = null;
        for (WeakReference<WacWebViewContext> weakRef : mMaps.keySet()) {
            WeakReference<WacWebViewContext> ref = weakRef;
            if (ref.get() != null && ref.get() == ctx){
                BroadcastReceiver receiver = mMaps.get(ref);
                if (receiver != null) {
                    ctx.getHost().getAndroidContext().unregisterReceiver(receiver);
                }
                key = ref;
                break;
            }
        }
        // When no entry matched, key stays null, and removing a null key from the HashMap changes
        // nothing.
        mMaps.remove(key);

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
