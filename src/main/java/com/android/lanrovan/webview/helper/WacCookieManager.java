/*
 * Keeps WebView cookies for every whitelisted host in step with the host app's session and login
 * state. The constructor writes a session_id cookie for each host. It rewrites that cookie
 * whenever the session changes or the whitelist changes. init adds a listener that refills the
 * token cookies when a whitelist change reports true. fillCookie writes four token cookies,
 * clearCookie blanks them, and checkCookie reads them back. Every write goes through setCookie,
 * which adds a domain attribute; writes take effect on flush.
 */
package com.android.lanrovan.webview.helper;

import rx.Observable;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.helper.HostWhiteListManager;

import unnamed.HostInfo;
import unnamed.HostSdkManager;
import unnamed.SessionManager;
import unnamed.SimpleSubscriber;

/**
 * 单例，用来为H5页面注入session/token类的信息
 */
public class WacCookieManager {
    /**
     * Names of the four token cookies that fillCookie writes, clearCookie blanks and checkCookie
     * looks for.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String WCTK = "wctk";
    public static final String XACCESSTOKEN = "X-Access-Token";
    public static final String XACCESSTOKEN2 = "X-ACCESS-TOKEN";
    public static final String SKY_SESSION_ID = "session_id";

    /**
     * Created eagerly, so the constructor's listeners are registered once, when this class is
     * first used.
     */
    private static WacCookieManager sInstance = new WacCookieManager();

    private WacCookieManager() {
        // Seeds the cookie with the current session id before any change events arrive.
        addCookie(SKY_SESSION_ID, SessionManager.getInstance().getSessionId());
        SessionManager.getInstance().addListener(new SessionManager.Listener() {
            @Override
            public void onSessionChanged(String previousSessionId, String newSessionId) {
                addCookie(SKY_SESSION_ID, newSessionId);
            }
        });
        // 在host list update时，添加id
        HostWhiteListManager.get().addWhiteListChangedListener(
                value -> addCookie(SKY_SESSION_ID, SessionManager.getInstance().getSessionId()));
    }

    public static WacCookieManager get() {
        return sInstance;
    }

    public void init() {
        // 白名单更新后重新填充cookie
        HostWhiteListManager.get().addWhiteListChangedListener(value -> {
            // Only a true value triggers the refill.
            if (value) {
                // The empty stream completes as soon as it is subscribed to, which is what runs
                // fillCookie.
                Observable.empty().doOnCompleted(() -> fillCookie()).subscribe(new SimpleSubscriber());
            }
        });
    }

    /**
     * Synchronized with clearCookie, so a fill and a clear never interleave their per-host writes.
     */
    public synchronized void fillCookie() {
        // Only a signed-in session writes the four token cookies; otherwise nothing is written or flushed
        // here.
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn())
            return;
        HostInfo wHostInfo = HostSdkManager.getInstance().getHostInfo();
        for (String host : HostWhiteListManager.get().getAll()) {
            // Every token cookie holds the host info's channel value. For example, channel "abc"
            // and host "a.b" give "wctk=abc;domain=.a.b".
            setCookie(host, String.format("%s=%s", WCTK, wHostInfo.getChannel()));
            setCookie(host, String.format("%s=%s", ACCESS_TOKEN, wHostInfo.getChannel()));
            setCookie(host, String.format("%s=%s", XACCESSTOKEN, wHostInfo.getChannel()));
            setCookie(host, String.format("%s=%s", XACCESSTOKEN2, wHostInfo.getChannel()));
        }
        // addCookie already flushes, so the flush below is a second one.
        addCookie(SKY_SESSION_ID, SessionManager.getInstance().getSessionId());
        flush();
    }

    /**
     * Runs whether or not the user is logged in. It leaves session_id untouched.
     */
    public synchronized void clearCookie() {
        for (String host : HostWhiteListManager.get().getAll()) {
            setCookie(host, WCTK + "=");
            setCookie(host, ACCESS_TOKEN + "=");
            setCookie(host, XACCESSTOKEN + "=");
            setCookie(host, XACCESSTOKEN2 + "=");
        }
        flush();
    }

    /**
     * Writes one name to every whitelisted host, then flushes once.
     */
    private void addCookie(String name, String value) {
        for (String host : HostWhiteListManager.get().getAll()) {
            setCookie(host, name + "=" + value);
        }
        flush();
    }

    public void setCookie(String host, String value) {
        // Prefixes the host with a dot in the domain attribute, so the cookie also covers its
        // subdomains.
        WebViewSDK.getPlanckContext().getWebViewProvider().getCookieManager().setCookie(host, value + ";domain=." + host);
    }

    public void flush() {
        WebViewSDK.getPlanckContext().getWebViewProvider().getCookieManager().flush();
    }

    /**
     * Returns false if the user is logged out, if any host has an empty cookie string, or if any
     * of the four name=channel pairs is missing. With an empty whitelist and a logged-in user, it
     * returns true.
     */
    public Boolean checkCookie() {
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn())
            return false;
        Boolean flag = true;
        for (String host : HostWhiteListManager.get().getAll()) {
            String cookie = WebViewSDK.getPlanckContext().getWebViewProvider().getCookieManager().getCookie(host);
            if (TextUtils.isEmpty(cookie)) {
                return false;
            }
            // The non-short-circuit & evaluates all four contains checks before the result is
            // tested.
            flag = flag & cookie.contains(String.format("%s=%s", WCTK, HostSdkManager
                    .getInstance().getHostInfo().getChannel())) & cookie.contains(String.format("%s=%s", XACCESSTOKEN, HostSdkManager
                    .getInstance().getHostInfo().getChannel())) & cookie.contains(String.format("%s=%s", XACCESSTOKEN2, HostSdkManager
                    .getInstance().getHostInfo().getChannel())) & cookie.contains(String.format("%s=%s", ACCESS_TOKEN, HostSdkManager
                    .getInstance().getHostInfo().getChannel()));
            if (!flag)
                return false;
        }
        return flag;
    }

    public String getCookie(String host) {
        return WebViewSDK.getPlanckContext().getWebViewProvider().getCookieManager().getCookie(host);
    }


}
