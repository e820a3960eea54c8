/*
 * Gives a WebView host static helpers that route URLs, run login and logout, and build intents for
 * new WebView screens. Each URL goes through `ping` and `isNeutron` first. Handled neutron-scheme
 * links go to `UrlRouter`, other links go to `LegacyLinkOpener`, and plain http(s) pages that no
 * router handles stay in a WebView. The login-gated entry points start `doLogin` and then defer
 * their work to a task posted for the host's next RESUME. That task checks the login state again,
 * because the login screen returns control through the host lifecycle rather than through a direct
 * callback. The lazily filled predicate list in `mPredictList` is shared by every caller of
 * `intercept`.
 */
package com.android.wacai.webview.helper;

import unnamed.SimpleSubscriber;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewHostLifeCycle;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.lanrovan.webview.app.WacWebViewFragment;
import com.android.lanrovan.webview.helper.WacCookieManager;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.callback.WebViewCallbackManager;
import com.android.wacai.webview.middleware.compat.WvUrlParser;

import java.util.ArrayList;
import java.util.List;

import unnamed.HostSdkManager;
import unnamed.NeutronActivityFactory;
import unnamed.NeutronError;
import unnamed.NeutronManage;
import unnamed.RouterCallback;
import unnamed.SupportChecker;
import unnamed.UrlRouter;
import unnamed.UrlRouter3;
import unnamed.LegacyLinkOpener;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 封装WebView的基础操作
 */
public class WebViewHelper {
    /**
     * Filled once by `initPredict`. Each predicate tests a parsed URI for one `WvUrlParser`
     * marker, and `intercept` returns true on the first one that matches.
     */
    private static List<Func1<Uri, Boolean>> mPredictList = new ArrayList<>();

    /**
     * Always starts login, even when already logged in. The reload or close decision waits until
     * the host resumes from the login screen.
     */
    public static void doLoginAndRefresh(final WacWebViewContext ctx) {
        doLogin(ctx);
        ctx.getWebView().pendingTaskManager().postTask(WebViewHostLifeCycle.RESUME, new PendingTaskManager.PendingTask() {
            @Override
            public void call() {
                // On resume the page reloads only if login succeeded. The current URL is
                // preferred, with the original URL as fallback when nothing has loaded yet.
                if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                    String url = ctx.getWebView().getCurrentUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = ctx.getWebView().getOriginalUrl();
                    }
                    // Dropping the `need_login` parameter means the reloaded URL no longer carries
                    // the login marker that `intercept` tests for.
                    url = WvUrlParser.removeQuery(url, "need_login");
                    ctx.getWebView().loadUrl(url, null);
                } else {
                    // Login was abandoned. If the WebView never showed a page there is nothing to
                    // return to, so the host is closed.
                    if (TextUtils.isEmpty(ctx.getWebView().getCurrentUrl())) {
                        ctx.getHost().destroy();
                    }
                }
            }
        });
    }

    public static void doLoginAndGo(final WacWebViewContext ctx, final String url) {
        doLoginAndGo(ctx, url, new RouterCallback() {
            @Override
            public void onDone(String dat) {

            }

            @Override
            public void onError(NeutronError err) {

            }
        });
    }

    public static void doLoginAndGo(final WacWebViewContext ctx, final String url, final RouterCallback callback) {
        // The same task serves both paths: it runs at once when already logged in, or after resume
        // otherwise. A failed login closes the host only when no page is loaded.
        final PendingTaskManager.PendingTask pendingTask = () -> {
            if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                openUrl(ctx, url, callback);
            } else if (TextUtils.isEmpty(ctx.getWebView().getCurrentUrl())) {
                ctx.getHost().destroy();
            }
        };

        //已经登录的情况
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            pendingTask.call();
            return;
        }

        doLogin(ctx);
        ctx.getWebView().pendingTaskManager().postTask(WebViewHostLifeCycle.RESUME, pendingTask);
    }

    public static void doLoginAndPopup(final WacWebViewContext ctx, final String url) {
        doLoginAndPopup(ctx, url, new RouterCallback() {
            @Override
            public void onDone(String dat) {

            }

            @Override
            public void onError(NeutronError err) {

            }
        });
    }

    /**
     * Unlike `doLoginAndGo`, a failed login leaves the host open. The popup is simply not shown.
     */
    public static void doLoginAndPopup(final WacWebViewContext ctx, final String url, final RouterCallback callback) {
        final PendingTaskManager.PendingTask pendingTask = () -> {
            if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                popupUrl(ctx, url, callback);
            }
        };

        //已经登录的情况
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            pendingTask.call();
            return;
        }

        doLogin(ctx);
        ctx.getWebView().pendingTaskManager().postTask(WebViewHostLifeCycle.RESUME, pendingTask);
    }

    public static void openUrl(WacWebViewContext ctx, String url, RouterCallback callback) {

        if (isHttpOrHttps(url) && !ping(url)) {
            ctx.getWebView().loadUrl(url, null);
        } else if (intercept(url)) {
            ctx.getWebView().loadUrl(url, null);
        } else {
            start(ctx, url, callback);
        }
    }

    /**
     * 是否拦截url
     */
    public static boolean intercept(String url) {
        // The emptiness check runs under the class lock. `initPredict` repeats the check so the
        // list is filled only once.
        synchronized (WebViewHelper.class) {
            if (mPredictList.isEmpty()) {
                initPredict();
            }
        }

        // A parse failure or a predicate exception is treated as "not intercepted".
        try {
            Uri uri = Uri.parse(url);
            for (Func1<Uri, Boolean> predicate : mPredictList) {
                if (predicate.call(uri)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static void initPredict() {
        if (!mPredictList.isEmpty()) {
            return;
        }

        mPredictList.add(uri -> (WvUrlParser.isNeedPopup(uri)));
        mPredictList.add(uri -> (WvUrlParser.isNeedLogin(uri)));
        mPredictList.add(uri -> (WvUrlParser.getNavBarValue(uri) != WvUrlParser.FLAG.NONE));
        mPredictList.add(uri -> (WvUrlParser.isNavSkin(uri)));
        mPredictList.add(uri -> (WvUrlParser.isNavTitle(uri)));
        mPredictList.add(uri -> (WvUrlParser.isNavClose(uri)));
        mPredictList.add(uri -> (WvUrlParser.isWacClose(uri)));
        mPredictList.add(uri -> (WvUrlParser.isNeedTakePhoto(uri)));
        mPredictList.add(uri -> (WvUrlParser.isNeedGetContacts(uri)));
        mPredictList.add(uri -> (WvUrlParser.isNeedSelectContact(uri)));
    }

    /**
     * Http(s) URLs that no router handles open in a new WebView activity rather than in the
     * current one. Everything else goes to `start`.
     */
    public static void popupUrl(WacWebViewContext ctx, String url, RouterCallback callback) {

        if (isHttpOrHttps(url) && !ping(url)) {
            startNewWebView(ctx.getHost(), url);
        } else {
            start(ctx, url, callback);
        }
    }

    /**
     * A registered logout callback takes over completely. Otherwise the nt logout route is opened,
     * and its `onDone`/`onError` are turned into a single true/false emission followed by
     * completion.
     */
    public static Observable<Boolean> doLogout(WacWebViewContext ctx) {
        if (WebViewCallbackManager.getWebViewLogoutCallback() != null) {
            return WebViewCallbackManager.getWebViewLogoutCallback().doLogout(ctx.getHost().getAndroidContext());
        }

        final String LOGOUT = "nt://sdk-user/logout";

        return Observable.create(o -> {

            Subscriber<? super Boolean> subscriber = (Subscriber<? super Boolean>) o;

            if (!ping(LOGOUT)) {
                Log.w("MiddleWareHelper", "failed to doLogout");
                subscriber.onNext(false);
                subscriber.onCompleted();
            }

            start(ctx, LOGOUT, new RouterCallback() {
                @Override
                public void onDone(String dat) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }

                @Override
                public void onError(NeutronError err) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            });
        });
    }

    /**
     * A registered login callback takes precedence. Its `onNext` refills cookies whatever Boolean
     * it carries.
     */
    public static void doLogin(WacWebViewContext ctx) {

        if (WebViewCallbackManager.getWebViewLoginCallback() != null) {
            WebViewCallbackManager.getWebViewLoginCallback().doLogin(ctx.getHost().getAndroidContext()).subscribe(
                    new SimpleSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean val) {
                            WacCookieManager.get().fillCookie();
                        }
                    }
            );
            return;
        }

        //nt登录
        final String LOGIN_URL = "nt://sdk-user/login";
        // `start` returns false when the nt route fails `ping`, or when the URL is not a neutron
        // scheme and the legacy opener reports a negative result.
        boolean bLogin = start(ctx, LOGIN_URL, new RouterCallback() {
            @Override
            public void onDone(String dat) {
                WacCookieManager.get().fillCookie();
            }

            @Override
            public void onError(NeutronError err) {

            }
        });
        // The nt login route is unsupported, so this falls back to the lanrovan login link.
        if (!bLogin) {
            start(ctx, "lanrovan://login");
        }
    }

    /**
     * Convenience overload whose router callback ignores both the result and the error.
     */
    public static boolean start(WacWebViewContext ctx, String url) {
        return start(ctx, url, new RouterCallback() {
                    @Override
                    public void onDone(String dat) {

                    }

                    @Override
                    public void onError(NeutronError err) {

                    }
                }
        );
    }

    /**
     * 打开url, 结果通过JsResponseCallback回调
     */
    public static boolean start(WacWebViewContext ctx, String url, JsResponseCallback wvCallback) {
        // Adapts router results to the JS bridge: the data string goes to `callback`, and an
        // error's code and message go to `error`.
        return start(ctx, url, new RouterCallback() {
            @Override
            public void onDone(String data) {
                wvCallback.callback(data);
            }

            @Override
            public void onError(NeutronError error) {
                wvCallback.error(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * 打开url
     */
    public static boolean start(WacWebViewContext ctx, String url, RouterCallback callback) {
        // A true result only means the URL was dispatched. The actual outcome arrives later
        // through `callback`.
        boolean result = true;
        if (isNeutron(url)) {
            boolean bPing = ping(url);
            // The router is bound to the activity when it is a `WacWebViewActivity`, otherwise to
            // the host when it is a `WacWebViewFragment`, otherwise to the activity again. The URL
            // is always opened with the activity as context.
            if (bPing) {
                (ctx.getHost().getAndroidContext() instanceof WacWebViewActivity
                        ? UrlRouter.from(ctx.getHost().getAndroidContext())
                        : ctx.getHost() instanceof WacWebViewFragment
                        ? UrlRouter.from((WacWebViewFragment) ctx.getHost())
                        : UrlRouter.from(ctx.getHost().getAndroidContext()))
                        .open(url, ctx.getHost().getAndroidContext(), callback);
            } else {
                result = false;
            }
        } else {
            // Non-neutron schemes go to the legacy opener. Only a negative return value counts as
            // failure, so zero and positive flags keep the result true.
            int flags = LegacyLinkOpener.openLink(ctx.getHost().getAndroidContext(), url, null);
            if (flags < 0) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 新开WebView
     */
    public static void startNewWebView(WebViewHost host, String url) {

        // The host's Android context is an Activity here, so its launching intent is available for
        // copying the source id.
        Intent sourceIntent = host.getAndroidContext().getIntent();
        Intent intent = newWebViewIntent(host.getAndroidContext(), url);
        //继承Source id
        String sid = sourceIntent.getStringExtra("NEUTRON_SOURCE_ID");
        // The source id is copied only when present and non-empty, so the new screen keeps the
        // same neutron source as the screen that opened it.
        if (!TextUtils.isEmpty(sid)) {
            intent.putExtra("NEUTRON_SOURCE_ID", sid);
        }
        host.startActivity(intent);
    }

    /**
     * 新开一个WebView, WebView使用默认策略
     *
     * @param url 会在默认的<b>WebViewActivity</b>上打开
     */
    @Deprecated
    public static void startNewWebView(Context context, String url) {
        context.startActivity(newWebViewIntent(context, url));
    }

    public static void openForResult(WacWebViewContext ctx, String url, RouterCallback callback) {
        // Routable URLs go through `start`. Unroutable http(s) URLs open a WebView activity
        // through the neutron launcher so `callback` still gets a result. Any other URL is
        // ignored, and the callback is never invoked.
        if (ping(url)) {
            start(ctx, url, callback);
        } else if (isHttpOrHttps(url)) {
            Activity activity = ctx.getHost().getAndroidContext();
            NeutronActivityFactory.getLauncher().startActivity(activity, callback, newWebViewIntent(activity, url));
        }
    }

    public static Intent openWithHtmlIntent(Context context, String html) {
        Intent intent = new Intent(context, WacWebViewActivity.class);
        intent.putExtra("from_html", html);
        return intent;
    }


    /**
     * `from_url` is always set. `post_data` is added only when non-null, so a plain GET intent
     * carries no post extra.
     */
    public static Intent newWebViewIntent(Context context, String url, byte[] postData) {
        Intent intent = new Intent(context, WacWebViewActivity.class);
        intent.putExtra("from_url", url);
        if (postData == null) {
            return intent;
        }

        intent.putExtra("post_data", postData);
        return intent;
    }

    public static Intent newWebViewIntent(Context context, String url) {

        return newWebViewIntent(context, url, null);
    }

    /**
     * The scheme is compared exactly, so only lowercase `http` or `https` match.
     */
    public static boolean isHttpOrHttps(String url) {
        Uri uri = Uri.parse(url);
        String schm = uri.getScheme();
        return "http".equals(schm) || "https".equals(schm);
    }

    /**
     * An empty URL or one without a scheme yields false. Only the exact scheme `nt` counts.
     */
    public static boolean isNt(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String schm = uri.getScheme();
        if ("nt".equals(schm)) {
            return true;
        }
        return false;
    }


    /**
     * Which schemes count as neutron is decided by `NeutronManage`, not here. An empty URL is
     * never neutron.
     */
    public static boolean isNeutron(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        return NeutronManage.getInstance().isSupportedScheme(scheme);
    }

    public static boolean isFiles(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("file:///");
    }

    /**
     * Neutron URLs are checked against `SupportChecker`. Any other URL is checked against
     * `UrlRouter3`, so for an http(s) URL true means some route can take it instead of a WebView.
     */
    public static boolean ping(String url) {
        boolean ret = false;
        if (isNeutron(url)) {
            ret = SupportChecker.isSupported(url);
        } else {
            ret = UrlRouter3.canHandle(url);
        }

        return ret;
    }

}
