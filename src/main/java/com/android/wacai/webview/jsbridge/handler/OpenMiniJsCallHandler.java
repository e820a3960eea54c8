package com.android.wacai.webview.jsbridge.handler;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.WebViewHelper;

import org.json.JSONObject;

import unnamed.QueryStringCodec;
import unnamed.UriUtils;

public class OpenMiniJsCallHandler implements JsCallHandler {

    @Override
    public void handle(WacWebViewContext context, JSONObject jsParam, JsResponseCallback callback) {
        openMiniWithNeutron(context, jsParam, callback);
    }

    private void openMiniWithNeutron(WacWebViewContext context, JSONObject jsParam, JsResponseCallback callback) {
        context.getHost().getAndroidContext();
        // Any exception from encoding, building or starting is reported through callback.error as
        // its message after the 参数错误: prefix, so the page gets an error reply.
        try {
            String query = QueryStringCodec.buildQuery(jsParam);
            String openUrl = UriUtils.appendQuery("nt://sdk-share/jump-wechat-miniprogram", query);
            WebViewHelper.start(context, openUrl, callback);
        } catch (Exception e) {
            callback.error("参数错误:" + e.getMessage());
        }
    }
}
