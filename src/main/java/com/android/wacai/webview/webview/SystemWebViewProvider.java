/*
 * Supplies system WebView instances and a cookie manager backed by the platform CookieManager.
 * getCookieManager builds one SystemCookieManager per provider on its first call and returns that
 * same one afterward; its constructor prepares the CookieSyncManager that flush relies on.
 */
package com.android.wacai.webview.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.wacai.webview.ICookieManager;
import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.IWebViewProvider;

import unnamed.Logger2;
import unnamed.HostSdkManager;

public class SystemWebViewProvider implements IWebViewProvider {

    private ICookieManager mCookieManager;

    @Override
    public IWacWebView createWebView(Context context) {
        return new SyncUIThreadSystemWebViewImpl(context);
    }

    @Override
    public ICookieManager getCookieManager() {
        if (mCookieManager == null) {
            mCookieManager = new SystemCookieManager();
        }
        return mCookieManager;
    }

    class SystemCookieManager implements ICookieManager {

        @SuppressWarnings("deprecation")
        SystemCookieManager() {
            // Creates the sync manager with the host SDK's context; CookieSyncManager.getInstance
            // in flush throws unless this has run.
            CookieSyncManager.createInstance(HostSdkManager.getInstance().getContext());
        }

        @Override
        public void setCookie(String url, String value) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookie acceptance is switched on before every write; any exception is logged and
                // the cookie is not stored.
                cookieManager.setAcceptCookie(true);

                cookieManager.setCookie(url, value);
            } catch (Exception e) {
                Logger2.error("SystemCookieManager", "setCookie failed", e);
            }

        }

        @Override
        public void flush() {
            try {
                CookieSyncManager.getInstance().sync();
                // On API 21 and later the legacy sync is followed by CookieManager.flush, which
                // writes cookies to storage; failures are only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                }
            } catch (Exception e) {
                Logger2.error("SystemCookieManager", "flush failed", e);
            }
        }

        @Override
        public String getCookie(String url) {
            // Not wrapped like the other methods, so exceptions reach the caller; returns null
            // when no cookie exists for url.
            return CookieManager.getInstance().getCookie(url);
        }
    }
}
