package com.android.wacai.webview.jsbridge.handler;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.WebViewHelper;

import org.json.JSONObject;

import unnamed.QueryStringCodec;
import unnamed.UriUtils;

/**
 * share/shareTo: the page's share data goes, as a query string, to the share service's unify-share
 * route, which answers the page when the share is done or fails.
 */
public class ShareJsCallHandler implements JsCallHandler {

    @Override
    public void handle(WacWebViewContext context, JSONObject jsParam, JsResponseCallback callback) {
        try {
            String query = QueryStringCodec.buildQuery(jsParam);
            WebViewHelper.start(context, UriUtils.appendQuery("nt://sdk-share/unify-share", query), callback);
        } catch (Exception e) {
            callback.error("参数错误:" + e.getMessage());
        }
    }
}
