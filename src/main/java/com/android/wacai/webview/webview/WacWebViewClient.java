/*
 * Routes a WebView's navigation, resource and page-lifecycle callbacks to the shared
 * WacWebViewContext and the LifeCycleDispatcher. A URL load goes first to the JS-bridge function
 * manager, and then to LifeCycleDispatcher.onUrlLoad. When onUrlLoad answers false, the client
 * loads the URL itself through the context's web view. Resource requests go to an optional
 * interceptor set through setRequestInterceptor. Page start, finish, error and SSL events are
 * forwarded together with the context. On page start, a stored "InterceptBackPress" flag is
 * cleared for web URLs and the host's back handling is reset.
 */
package com.android.wacai.webview.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lanrovan.webview.LifeCycleDispatcher;
import com.android.wacai.webview.WacSslErrorHandler;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.config.IRequestInterceptor;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.jsbridge.scheme.JSBridgeFunctionManager;

public class WacWebViewClient extends WebViewClient {
    private static final String TAG = "WacWebViewContext";

    private IRequestInterceptor mRequestInterceptor;
    private WacWebViewContext mWacWebViewContext;

    public WacWebViewClient(WacWebViewContext wacWebViewContext) {
        mWacWebViewContext = wacWebViewContext;
    }

    /**
     * Returns true on every path, so WebView never continues the load on its own. Either the
     * bridge consumed the URL, onUrlLoad returned true, or the URL was reloaded through
     * simpleLoadUrl with a null second argument.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (JSBridgeFunctionManager.getInstance().apply(mWacWebViewContext, url)) {
            return true;
        }
        //natvie协议拦截
        boolean lifeCycleOnShouldStartLoadWithUrl = LifeCycleDispatcher.onUrlLoad(mWacWebViewContext, url);
        if (!lifeCycleOnShouldStartLoadWithUrl) {
            mWacWebViewContext.getWebView().simpleLoadUrl(url, null);
            return true;
        }
        return lifeCycleOnShouldStartLoadWithUrl;
    }

    /**
     * Same steps as the string overload, for API 21 and later where the URL comes from the
     * request. The Uri is converted to a string separately for each call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (JSBridgeFunctionManager.getInstance().apply(mWacWebViewContext, request.getUrl().toString())) {
            return true;
        }
        //natvie协议拦截
        boolean lifeCycleOnShouldStartLoadWithUrl = LifeCycleDispatcher.onUrlLoad(mWacWebViewContext, request.getUrl().toString());
        if (!lifeCycleOnShouldStartLoadWithUrl) {
            mWacWebViewContext.getWebView().simpleLoadUrl(request.getUrl().toString(), null);
            return true;
        }
        return lifeCycleOnShouldStartLoadWithUrl;
    }

    /**
     * Only the deprecated string-based shouldInterceptRequest consults this. Setting null restores
     * the default behaviour.
     */
    public final void setRequestInterceptor(IRequestInterceptor interceptor) {
        mRequestInterceptor = interceptor;
    }

    /**
     * When an interceptor is set, its result is returned as is, and a null result lets WebView
     * load the resource normally. The interceptor receives the context's web view rather than the
     * view parameter.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (mRequestInterceptor != null) {
            return mRequestInterceptor.interceptRequest(mWacWebViewContext.getWebView(), url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The back-press reset runs before the dispatcher hears of the page start.
        resetBackFunction(url);
        LifeCycleDispatcher.onPageStart(mWacWebViewContext,url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A null error marks a normal finish. onReceivedError reuses this callback with a
        // WebError.
        LifeCycleDispatcher.onPageFinished(mWacWebViewContext, url, null);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A load error is reported through the same finish callback as a success, carrying code,
        // description and failing URL.
        LifeCycleDispatcher.onPageFinished(mWacWebViewContext, failingUrl, new WebError(errorCode, description, failingUrl));
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // super is not called, so the proceed-or-cancel decision is left wholly to the dispatcher.
        // The anonymous wrapper forwards both choices to the platform handler.
        LifeCycleDispatcher.onReceivedSslError(mWacWebViewContext, new WacSslErrorHandler() {
            @Override
            public void proceed() {
                handler.proceed();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        }, error);
    }

    private void resetBackFunction(String url) {
        if (!mWacWebViewContext.getDataStore().getBoolean("InterceptBackPress", false)) {
            return;
        }

        if (url == null) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme != null && !scheme.equals("http") && !scheme.equals("https")) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        //可以重置backpress
        mWacWebViewContext.getDataStore().putBoolean("InterceptBackPress", false);
        mWacWebViewContext.getHost().resetBackFunction();
    }
}
