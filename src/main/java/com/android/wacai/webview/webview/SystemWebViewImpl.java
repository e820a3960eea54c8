/*
 * Wraps the platform WebView as an IWacWebView: most calls go straight to an IWebViewController,
 * while loading, script evaluation, settings and teardown are handled here. setController must
 * come first, because it stores the controller and runs init, which installs the download
 * listener, the chrome client and the page client; until then every delegating method and
 * setRequestInterceptor would reach a null field. simpleLoadUrl sets a flag that evalJavascript
 * checks, so script runs only after a first load. destroy and evalJavascript share the object lock
 * and the isDestroyed flag, so no script runs once the view is torn down.
 */
package com.android.wacai.webview.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.IWebViewController;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.ProxyPage;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.bridge.IJsBridge;
import com.android.wacai.webview.config.IRequestInterceptor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.SessionManager;
import unnamed.Logger2;

public class SystemWebViewImpl extends WebView implements IWacWebView {

    /**
     * Holds the last value passed to setGeolocationEnabled through getSetting(); the chrome client
     * built in init reads it to answer location prompts, so pages get location only when the
     * settings enabled it.
     */
    public AtomicBoolean mGeoLocationEnable = new AtomicBoolean(false);
    private String mStartUrl;
    private IWebViewController mController;
    /**
     * Set by the first simpleLoadUrl and never cleared; evalJavascript drops any script while it
     * is false.
     */
    private AtomicBoolean isCallLoadUrl = new AtomicBoolean(false);

    /**
     * Settings facade returned by getSetting; each call writes straight through to this view's
     * WebSettings, with setAppCacheMode mapped onto setCacheMode.
     */
    private WacWebViewSetting mWacWebViewSetting = new WacWebViewSetting() {
        @Override
        public void setDomStorageEnabled(boolean domStorage) {
            getSettings().setDomStorageEnabled(domStorage);
        }

        @Override
        public void setJavaScriptEnabled(boolean jsEnable) {
            getSettings().setJavaScriptEnabled(jsEnable);
        }

        @Override
        public void setBuiltInZoomControls(boolean builtInZoomControls) {
            getSettings().setBuiltInZoomControls(builtInZoomControls);
        }

        @Override
        public void setDisplayZoomControls(boolean displayZoomControls) {
            getSettings().setDisplayZoomControls(displayZoomControls);
        }

        @Override
        public void setSupportZoom(boolean support) {
            getSettings().setSupportZoom(support);
        }

        @Override
        public void setUseWideViewPort(boolean userWide) {
            getSettings().setUseWideViewPort(userWide);
        }

        @Override
        public void setAppCacheEnabled(boolean isCache) {
            getSettings().setAppCacheEnabled(isCache);
        }

        @Override
        public void setAllowFileAccess(boolean access) {
            getSettings().setAllowFileAccess(access);
        }

        @Override
        public void setDatabaseEnabled(boolean enable) {
            getSettings().setDatabaseEnabled(enable);
        }


        @Override
        public void setUserAgentString(String agent) {
            getSettings().setUserAgentString(agent);
        }

        @Override
        public void setAppCachePath(String url) {
            getSettings().setAppCachePath(url);
        }

        @Override
        public String getUserAgentString() {
            return getSettings().getUserAgentString();
        }

        @Override
        public void setGeolocationDatabasePath(String path) {
            getSettings().setGeolocationDatabasePath(path);
        }

        @Override
        public void setGeolocationEnabled(boolean enable) {
            getSettings().setGeolocationEnabled(enable);
            // Stored as well as applied, because the WebSettings flag alone does not answer the
            // permission prompt; the chrome client in init reads this value.
            mGeoLocationEnable.set(enable);
        }

        @Override
        public void setAppCacheMode(int mode) {
            getSettings().setCacheMode(mode);
        }

        @Override
        public void setTextZoom(int zoom) {
            getSettings().setTextZoom(zoom);
        }
    };
    private boolean mIsInited = true;
    private IWacWebView.OnScrollChangeListener mOnScrollChangeListener;
    /**
     * Null until the API 17 workaround switches accessibility off; it then holds true, so destroy
     * knows to switch it back on.
     */
    private Boolean mIsAccessibilityEnabledOriginal;
    private WacWebViewClient mWacWebviewClient;
    /**
     * Written by destroy under the object lock and read by evalJavascript under the same lock.
     */
    private boolean isDestroyed;

    public SystemWebViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = 21)
    public SystemWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SystemWebViewImpl(Context context) {
        this(context, null);
    }

    public SystemWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setController(IWebViewController controller) {
        // Must run before anything that touches mController or mWacWebviewClient; calling it again
        // runs init again and replaces both clients.
        mController = controller;
        init();
    }

    @Override
    public void addHeader(String key, String value) {
        mController.addHeader(key, value);
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        mController.addHeaders(headers);
    }

    @Override
    public String getCurrentUrl() {
        return mController.getCurrentUrl();
    }

    @Override
    public String getStartUrl() {
        return mStartUrl;
    }

    @Override
    public String getOriginalUrl() {
        return mController.getOriginalUrl();
    }

    @Override
    public WebViewHost getHost() {
        return mController.getHost();
    }

    @Override
    public void loadUrl(String url, Map<String, String> addHeader) {
        mController.loadUrl(url, addHeader);
    }

    @Override
    public IJsBridge getJsBridge() {
        return mController.getJsBridge();
    }

    @Override
    public WacWebViewContext getWebViewContext() {
        return mController.getWebViewContext();
    }

    @Override
    public PendingTaskManager pendingTaskManager() {
        return mController.pendingTaskManager();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The controller is told after the platform has handled the detach.
        mController.onDetachedFromWindow();
    }

    @Override
    public void destroy() {
        // Clears children, parent link and history first, then restores accessibility and releases
        // the platform WebView; holding the lock keeps an evalJavascript call from running in the
        // middle of teardown.
        synchronized (this) {
            clearWebViewResource();
            if (mIsInited) {
                resetAccessibilityEnabled();
                super.destroy();
            }
            isDestroyed = true;
        }
    }

    public void clearWebViewResource() {
        removeAllViews();

        // Detaches the view from its parent so the layout no longer holds it; the cast expects the
        // parent to be a ViewGroup.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        setTag(null);
        clearHistory();
    }

    /**
     * Wires clients that read mController, so it can only run after the controller is set.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes three interface names the platform may register on its own, so page script
            // cannot reach those objects.
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        fixedAccessibilityInjectorException();


        // On devices whose brand matches this name, this view falls back to software drawing.
        if ("Xiaomi".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Downloads are handed to whatever app handles ACTION_VIEW for the URL, using the host's
        // context; if no activity starts, the failure is only logged.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getHost().getAndroidContext().startActivity(intent);
                    } catch (Exception e) {
                        Logger2.error("SystemWebViewImpl", "download start failed", e);
                    }
                }
        );

        setWebChromeClient(new WacWebChromeClient(mController.getWebViewContext()) {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Answers from the geolocation setting with retain set to false, so the platform
                // does not remember the choice and a later settings change applies at the next
                // prompt.
                callback.invoke(origin, mGeoLocationEnable.get(), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        mWacWebviewClient = new WacWebViewClient(mController.getWebViewContext()) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Recorded after the base client runs, so getStartUrl returns the last page that
                // began loading.
                mStartUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The controller may consume the event; the base client's handling runs only when
                // it returns false.
                if (!mController.onPageFinished(SystemWebViewImpl.this, url)) {
                    super.onPageFinished(view, url);
                }
            }
        };
        setWebViewClient(mWacWebviewClient);

    }

    @Override
    public void simpleLoadUrl(String url, Map<String, String> addHeader) {
        // Builds a fresh map: controller headers first, then addHeader overriding equal keys, then
        // X-Trace-Id from the session last, so any caller-supplied trace id is replaced. Example:
        // controller {A:1} and addHeader {A:2, B:3} give {A:2, B:3, X-Trace-Id: current trace id}.
        Map<String, String> headers = new HashMap<>(mController.getHeaders());
        if (addHeader != null) {
            headers.putAll(addHeader);
        }

        headers.put("X-Trace-Id", SessionManager.getInstance().getTraceId());
        super.loadUrl(url, headers);

        // Set once the load has been issued, which unlocks evalJavascript.
        isCallLoadUrl.set(true);
    }

    @Override
    public void evalJavascript(String jsStr, ValueCallback<String> callback) {
        // A null script returns before taking the lock.
        if (jsStr == null) {
            return;
        }

        synchronized (this) {
            if (isDestroyed) {
                return;
            }

            if (Logger2.enabled) {
                Logger2.debug("SystemWebViewImpl", "run js:" + jsStr);
            }

            // Script sent before the first simpleLoadUrl is logged and dropped, not queued for
            // later.
            if (!isCallLoadUrl.get()) {
                Logger2.warn("SystemWebViewImpl", "warning, don't eval js before loadUrl:" + jsStr);
                return;
            }

            // Adds the scheme when absent, so "alert(1)" becomes "javascript:alert(1)"; the
            // loadUrl path needs the prefix to treat the string as script.
            if (!jsStr.startsWith("javascript:")) {
                jsStr = String.format("javascript:%s", jsStr);
            }

            try {
                // API 19 and later use evaluateJavascript, which can hand a result to callback;
                // the loadUrl path never calls callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    super.evaluateJavascript(jsStr, callback);
                } else {
                    super.loadUrl(jsStr);
                }
            } catch (Exception e) {
                Logger2.error("SystemWebViewImpl", "evalJavascript failed", e);
            }
        }
    }

    @Override
    public WacWebViewSetting getSetting() {
        return mWacWebViewSetting;
    }

    @Override
    public void reload() {
        // Reloading a proxy page would only reload the proxy, so the controller loads the target
        // instead: the current URL, or the original URL when current is null.
        if (ProxyPage.isProxyUrl(getUrl())) {
            mController.loadUrl(getCurrentUrl() != null ? getCurrentUrl() : getOriginalUrl(), null);
        } else {
            super.reload();
        }
    }

    @Override
    public void setWebViewScrollChangeListener(IWacWebView.OnScrollChangeListener scrollChangeListener) {
        mOnScrollChangeListener = scrollChangeListener;
    }

    @Override
    public void setRequestInterceptor(IRequestInterceptor interceptor) {
        mWacWebviewClient.setRequestInterceptor(interceptor);
    }

    @VisibleForTesting
    public WacWebViewClient getWacWebviewClient() {
        return mWacWebviewClient;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    protected void fixedAccessibilityInjectorException() {
        // Runs only on API 17 and at most once per switch, since the field is set on the first run
        // that finds accessibility on; if accessibility is off the field stays null and destroy
        // restores nothing.
        if (Build.VERSION.SDK_INT == 17 && mIsAccessibilityEnabledOriginal == null) {
            boolean accessibilityEnabled = isAccessibilityEnabled();
            if (accessibilityEnabled) {
                mIsAccessibilityEnabledOriginal = true;
                setAccessibilityEnabled(false);
            }
        }
    }

    private boolean isAccessibilityEnabled() {
        AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled();
    }

    private void setAccessibilityEnabled(boolean enable) {
        AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        try {
            // Calls setAccessibilityState by reflection; any throwable, including a method not
            // found, is logged and ignored.
            Method m = am.getClass().getDeclaredMethod("setAccessibilityState", boolean.class);
            m.setAccessible(true);
            m.invoke(am, enable);
            m.setAccessible(false);
        } catch (Throwable e) {
            Logger2.error("SystemWebViewImpl", "setAccessibilityEnabled failed", e);
        }
    }

    private void resetAccessibilityEnabled() {
        if (mIsAccessibilityEnabledOriginal != null) {
            setAccessibilityEnabled(mIsAccessibilityEnabledOriginal);
        }
    }


    @Override
    public void setOverScrollMode(int mode) {
        // When the platform throws because no usable WebView package is present, the view is
        // destroyed and every error swallowed; any other throwable is rethrown unchanged.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            if (isWebViewPackageException(e)) {
                try {
                    destroy();
                } catch (Throwable throwable) {
                }
            } else {
                throw e;
            }
        }
    }

    public static boolean isWebViewPackageException(Throwable throwable) {
        // Matches against the full stack trace text, so a wrapped cause also counts: a package
        // name not found, a failure to load WebView, or no provider installed.
        String stackTrace = Logger2.getStackTrace(throwable);
        return stackTrace.contains("android.content.pm.PackageManager$NameNotFoundException")
                || stackTrace.contains("java.lang.RuntimeException: Cannot load WebView")
                || stackTrace.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed");
    }

    @Override
    public void clearHistory() {
        if (mIsInited) {
            super.clearHistory();
        }
    }

    @Override
    public View asView() {
        return this;
    }
}
