package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.IWacWebView;

/** What the page's bridge script calls in the app (see res/raw/bridge.js). */
public class JsBridgePipe {

    public static void handleMessageFromJs(IWacWebView webView, String data, String responseId,
                                           String responseData, String callbackId, String handlerName) {
        ((JsBridge) webView.getJsBridge()).handleMessageFromJs(data, responseId, responseData, callbackId, handlerName);
    }
}
