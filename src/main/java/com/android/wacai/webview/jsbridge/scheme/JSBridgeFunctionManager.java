package com.android.wacai.webview.jsbridge.scheme;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.IJsBridge;
import com.android.wacai.webview.jsbridge.JsBridge;

/**
 * Takes bridge calls a page makes by navigating to "jsbridge://handlerName?data=..&callbackId=..":
 * such a URL is handed to the page's JS bridge and never loaded.
 */
public class JSBridgeFunctionManager {

    public static final String SCHEME = "jsbridge";

    private static final JSBridgeFunctionManager INSTANCE = new JSBridgeFunctionManager();

    public static JSBridgeFunctionManager getInstance() {
        return INSTANCE;
    }

    /** True when the URL was a bridge call and has been dispatched. */
    public boolean apply(WacWebViewContext context, String url) {
        if (url == null || !url.regionMatches(true, 0, SCHEME + "://", 0, SCHEME.length() + 3)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String handlerName = uri.getHost();
        IJsBridge bridge = context.getWebView().getJsBridge();
        if (handlerName != null && bridge instanceof JsBridge) {
            ((JsBridge) bridge).handleMessageFromJs(uri.getQueryParameter("data"), null, null,
                    uri.getQueryParameter("callbackId"), handlerName);
        }
        return true;
    }
}
