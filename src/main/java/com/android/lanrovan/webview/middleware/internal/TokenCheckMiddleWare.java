/*
 * Runs a webview middleware that, when the webview becomes active and the host reports a logged-in
 * user, checks whether the login token is within a day of expiring and refreshes it before the
 * middleware chain continues. doCheck feeds the result of isTokenOutOfDate into doRefreshToken
 * through flatMap, and any error is turned into true so that next.next() runs once the chain
 * finishes. mIsChecking stops overlapping checks. mSubscription is kept so that onWebViewDestroy
 * can cancel a pending check. Expiry is judged first by the local clock, and a server timestamp
 * confirms it only when the local clock says the token is close to expiry.
 */
package com.android.lanrovan.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import unnamed.SimpleSubscriber;
import com.android.lanrovan.webview.helper.WacCookieManager;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.IOnWebViewActive;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.utils.WvTimeStamp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.schedulers.Schedulers;

import rx.functions.Action1;
import unnamed.HostSdkManager;
import unnamed.Logger2;
import unnamed.Mapper;
import unnamed.NeutronError;
import rx.Observable;
import unnamed.RouterCallback;
import rx.Subscriber;
import rx.Subscription;

public class TokenCheckMiddleWare implements IOnWebViewActive, IOnWebViewDestroy {

    /**
     * One day in milliseconds (86,400,000), which fits in an int. A token counts as stale once the
     * time passes tokenExpire minus this margin.
     */
    private static final int DAY_MILLS = 24 * 3600 * 1000;

    private Subscription mSubscription;
    /**
     * Set before the Rx chain is subscribed and cleared only in its result callback.
     */
    private AtomicBoolean mIsChecking = new AtomicBoolean(false);

    @Override
    public void onActive(final WacWebViewContext ctx, Stop stop, final Next next) {
        doCheck(ctx, next);
    }

    @Override
    public void onWebViewDestroy(WacWebViewContext webViewContext, Stop stop) {
        // Unsubscribing drops the result callback, so next.next() is not called for a check that
        // is still pending at destroy.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private void doCheck(final WacWebViewContext ctx, final Next next) {
        // 防止onActive又被调用，重入TokenCheck逻辑
        if (mIsChecking.get() || !HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            // This path passes straight through when a check is already running or nobody is
            // logged in.
            next.next();
            return;
        }
        mIsChecking.set(true);
        // A true result from the expiry check leads to a refresh. A false result yields
        // just(true), so the chain still emits exactly one value.
        mSubscription = isTokenOutOfDate(ctx).flatMap(new Mapper<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean isOutOfDate) {
                if (isOutOfDate) {
                    return doRefreshToken(ctx);
                }
                return Observable.just(true);
            }
        }).onErrorReturn(new Mapper<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                // Failures from the getuserinfo or refreshtoken routes become true, so the page
                // load is never blocked by the token check.
                return true;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean succcess) {
                // The flag is cleared before continuing so that a later onActive can start a new
                // check.
                mIsChecking.set(false);
                next.next();
            }
        });
    }

    private Observable<Boolean> isTokenOutOfDate(final WacWebViewContext context) {
        // If the route is not reachable, the token is treated as valid, because false means not
        // out of date.
        if (!WebViewHelper.ping("nt://sdk-user/getuserinfo")) {
            Logger2.warn("TokenCheckMiddleWare",
                    "failed to getUserInfo from neutron.");
            return Observable.just(false);
        }

        // create defers the getuserinfo route call until subscription, and each subscription
        // starts a fresh call.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                WebViewHelper.start(context, "nt://sdk-user/getuserinfo",
                        new RouterCallback() {
                            @Override
                            public void onDone(String result) {
                                JSONObject jo;
                                try {
                                    jo = new JSONObject(result);
                                } catch (JSONException e) {
                                    // 解析返回值失败，默认token有效，继续执行，否则逻辑走不下去
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                    return;
                                }
                                // optLong yields 0 when the key is missing or not numeric, which
                                // makes the local test below pass and forces the server-time
                                // check.
                                final long tokenExpire = jo.optLong("tokenExpire");

                                // With tokenExpire = T, a local time later than T - 86,400,000
                                // triggers a server-time check. A server time of T - 100,000,000
                                // then emits false, and no refresh happens.
                                if (System.currentTimeMillis() > (tokenExpire - DAY_MILLS)) {
                                    WvTimeStamp.getInstance().asyncGetTimeStamp().subscribe(new SimpleSubscriber<Long>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            // If the server time cannot be fetched, the token is
                                            // treated as still valid.
                                            subscriber.onNext(false);
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onNext(Long serverTime) {
                                            subscriber.onNext(serverTime > (tokenExpire - DAY_MILLS));
                                            subscriber.onCompleted();
                                        }
                                    });
                                } else {
                                    //token距过期超过一天，不请求接口，直接表示token有效
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(NeutronError error) {
                                // The route error propagates to doCheck, where onErrorReturn turns
                                // it into true.
                                subscriber.onError(error);
                            }
                        });
            }
        });
    }

    /**
     * 通过nt调用neutron刷新token，在io线程异步执行
     */
    private Observable<Boolean> doRefreshToken(final WacWebViewContext context) {
        // The false returned here is not checked by doCheck, so the chain simply continues without
        // a refresh.
        if (!WebViewHelper.ping("nt://sdk-user/refreshtoken")) {
            Logger2.warn("TokenCheckMiddleWare",
                    "failed to doRefreshToken");
            return Observable.just(false);
        }

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                WebViewHelper.start(context, "nt://sdk-user/refreshtoken",
                        new RouterCallback() {
                            @Override
                            public void onDone(String result) {
                                // Cookies are refilled before true is emitted, so this runs before
                                // doCheck calls next.next().
                                WacCookieManager.get().fillCookie();
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(NeutronError error) {
                                subscriber.onError(error);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

}
