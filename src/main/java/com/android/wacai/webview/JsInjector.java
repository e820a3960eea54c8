package com.android.wacai.webview;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import unnamed.RxSchedulers;
import rx.Subscriber;

/** The scripts a page gets (the JS bridge first); injects them and checks that the bridge is there. */
public class JsInjector {

    private static final long CHECK_TIMEOUT_SECONDS = 3;

    private final List<String> mJsList = new ArrayList<>();

    public synchronized void addJs(String js) {
        mJsList.add(js);
    }

    public void injectAllJs(WacWebViewContext context) {
        List<String> jsList;
        synchronized (this) {
            jsList = new ArrayList<>(mJsList);
        }
        for (String js : jsList) {
            context.getWebView().evalJavascript(js, null);
        }
    }

    /** Emits whether the page holds the bridge (window.web); fails when the page does not answer in time. */
    public Observable<Boolean> checkInjectSuccess(final WacWebViewContext context) {
        final Observable<Boolean> check = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final rx.Subscriber<? super Boolean> subscriber) {
                context.getWebView().evalJavascript("javascript:(typeof window.web !== 'undefined')", value -> {
                    subscriber.onNext("true".equals(value));
                    subscriber.onCompleted();
                });
            }
        }).subscribeOn(RxSchedulers.mainThread()).timeout(CHECK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                check.subscribe(subscriber);
            }
        });
    }
}
