/*
 * Builds a centered loading indicator for each web view host and ties its delayed animation timers
 * to that host so they can be cancelled on teardown. progressView hands out an ILoadingView whose
 * view must be inflated by asView before show has any effect. show sets the caption and schedules
 * the animation to start 500 ms later on the main thread, while hide or a progress report above 25
 * stops it. The timers go into a per-host SubscriptionList kept in subscriptionMap, and onDestroy
 * unsubscribes that list and drops the host's entry.
 */
package com.android.wacai.webview.option.webview;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.wacai.webview.ILoadingView;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.library.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import unnamed.RxSchedulers;
import rx.internal.util.SubscriptionList;
import unnamed.ViewUtil;

public class DefaultLoadingFactory implements LoadingFactory {
    /**
     * Keyed by host. A later progressView call for the same host shares the earlier list in this
     * map.
     */
    private Map<WebViewHost, SubscriptionList> subscriptionMap;
    public DefaultLoadingFactory() {
        super();
        subscriptionMap = new ArrayMap<>();
    }

    @Override
    public ILoadingView progressView(final WacWebViewContext context) {
        // Reuses the host's list only while it is still live; after onDestroy or any other
        // unsubscribe, a fresh list is made and stored so new timers are not attached to a
        // finished list.
        SubscriptionList existing = subscriptionMap.get(context.getHost());
        final SubscriptionList subscriptionList = existing != null && !existing.isUnsubscribed()
                ? existing : new SubscriptionList();
        subscriptionMap.put(context.getHost(), subscriptionList);
        return new ILoadingView() {

            // True from a successful show until the next hide; the delayed timer callback reads it
            // to decide whether to start the animation.
            private transient boolean isShowLoading;

            // Guards isShowLoading and loadingView across show, hide, asView and the timer
            // callback, which runs on the main thread.
            private Object LOCK = new Object();
            @Override
            public void onProgressChanged(int newProgress) {
                synchronized (LOCK) {
                    // Any report above 25 hides the indicator, e.g. 30 hides it while 25 leaves it
                    // shown; every later report above 25 calls hide again.
                    if (newProgress > 25) {
                        hide();
                    }
                }
            }

            @Override
            public void show(CharSequence txt) {
                synchronized (LOCK) {
                    // A second show while already showing returns early, so the caption is not
                    // changed and no second timer is scheduled.
                    if (isShowLoading) {
                        return;
                    }
                    // Without asView there is no inflated view to put text on or animate.
                    if (loadingView == null) {
                        Log.e("DefaultLoading", "must call asView first");
                        return;
                    }
                    isShowLoading = true;
                    // Stops any running animation so it restarts only after the delay below.
                    ViewUtil.stopAnimation(loadingView);
                    TextView textView = (TextView) loadingView.findViewById(R.id.webv_tvCircleValue);
                    if (TextUtils.isEmpty(txt)) {
                        textView.setText(R.string.webv_sdk_default_loading);
                    } else {
                        textView.setText(txt);
                    }
                    // The callback rechecks isShowLoading, so a hide inside the 500 ms window
                    // (e.g. progress jumps to 40 at 200 ms) keeps the animation from starting.
                    // Adding the timer to the host's list lets onDestroy cancel it if it is still
                    // pending.
                    subscriptionList.add(
                            Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(RxSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        synchronized (LOCK) {
                                            if (isShowLoading)  {
                                                loadingView.bringToFront();
                                                ViewUtil.startAnimation(loadingView);
                                            }
                                        }
                                    })
                    );
                }
            }

            @Override
            public void hide() {
                synchronized (LOCK) {
                    ViewUtil.stopAnimation(loadingView);
                    isShowLoading = false;
                }

            }

            private View loadingView;

            @Override
            public View asView(Context context) {
                synchronized (LOCK) {
                    // Later calls return the cached view, so the context argument matters only on
                    // the first call.
                    if (loadingView != null) {
                        return loadingView;
                    }
                    // Inflated with no parent and not attached; the caller decides where to place
                    // it.
                    loadingView = LayoutInflater.from(context).inflate(R.layout.webv_loading, null, false);
                    // The view starts with its animation stopped until show runs.
                    ViewUtil.stopAnimation(loadingView);
                    return loadingView;
                }
            }
        };
    }

    @Override
    public ILoadingView.Style style() {
        return ILoadingView.Style.CENTER;
    }

    @Override
    public void onDestroy(WacWebViewContext context) {
        // A null context or host leaves the map untouched.
        if (context == null) {
            return;
        }
        WebViewHost host = context.getHost();
            if (host == null) {
                return;
            }
        SubscriptionList subscriptionList = subscriptionMap.get(host);
        if (subscriptionList != null && !subscriptionList.isUnsubscribed()) {
            subscriptionList.unsubscribe();
        }
        // Removing the entry makes the next progressView for this host start a new list.
        subscriptionMap.remove(host);
    }
}
