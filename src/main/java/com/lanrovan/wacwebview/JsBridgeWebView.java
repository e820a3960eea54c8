/*
 * Extends WebView so that the view carries its own bridge object and remembers the clients set on
 * it. setJsBridge stores the bridge, and the static message handler in WvBaseWebFragment reads it
 * back to route page messages to it. Each client setter records the client before passing it on to
 * WebView. The getters therefore return whatever was last set through this class, or null before
 * any set.
 */
package com.lanrovan.wacwebview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.SearchParams;

public class JsBridgeWebView extends WebView {
    private SearchParams jsBridge;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;


    public JsBridgeWebView(Context context) {
        super(context);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Passes the private-browsing flag through to the WebView constructor of the same shape.
     */
    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr,
                           boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public void setJsBridge(SearchParams jsBridge) {
        this.jsBridge = jsBridge;
    }

    public SearchParams getJsBridge() {
        return jsBridge;
    }

    /**
     * Returns the locally recorded client rather than asking WebView, so it is null until
     * setWebViewClient has been called on this instance.
     */
    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    /**
     * Recording first and then delegating keeps the field and the real client in step for every
     * client set on this view.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(client);
    }
}
