package com.android.wacai.webview.bridge;

import com.android.wacai.webview.WacWebViewContext;

import org.json.JSONObject;

/** Answers one JS bridge action; the page gets the answer through the callback. */
public interface JsCallHandler {
    void handle(WacWebViewContext context, JSONObject params, JsResponseCallback callback);
}
