/*
 * Exposes HTTP requests to JS by passing the params and reply callback to a RequestJSBridge that
 * this handler owns. Any exception thrown while setting up the request, such as a missing url or
 * method key, becomes an error reply.
 */
package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONObject;

public class NetworkJsCallHandler implements JsCallHandler {

    private final RequestJSBridge mRequestJsBridge;

    public NetworkJsCallHandler() {
        mRequestJsBridge = new RequestJSBridge();
    }

    @Override
    public void handle(WacWebViewContext context, JSONObject params, JsResponseCallback callback) {
        try {
            mRequestJsBridge.request(context.getWebView(), params, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.error(e.getMessage());
            }
        }
    }
}
