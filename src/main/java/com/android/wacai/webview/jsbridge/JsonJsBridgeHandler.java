/*
 * Default handler for messages from JS. It parses the payload as a JSON object and reads the
 * action name and its params. It then forwards them, with the reply callback, to the JsCallHandler
 * that JsCallerHandlerManager returns for that action. An unknown action is only logged, so no
 * reply is sent for it.
 */
package com.android.wacai.webview.jsbridge;

import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.utils.WvLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonJsBridgeHandler implements JsBridge.JsBridgeHandler {
    public static final String TAG = JsonJsBridgeHandler.class.getSimpleName();
    /**
     * Keys in the incoming JSON: "action" names the call and "params" carries its arguments.
     */
    private static final String ACTION = "action";
    private static final String DATA = "params";
    private WacWebViewContext mContext;

    public JsonJsBridgeHandler(WacWebViewContext context) {
        this.mContext = context;
    }

    public void handle(String data, JsResponseCallback callback) {
        String method;
        WvLogUtils.e(TAG, "Received message from javascript: " + data);
        // Empty data is dropped without any reply to JS.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject params = null;
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            WvLogUtils.e(TAG, "js data formatter is not correct, please check");
            json = new JSONObject();
        }
        method = json.optString(ACTION);
        try {
            params = json.getJSONObject(DATA);
        } catch (JSONException e2) {
            params = new JSONObject();
            try {
                params.put("data", json.optString(DATA));
            } catch (JSONException e3) {
                WvLogUtils.e(TAG, " parse data failed: " + json);
            }
        }
        if (!run(method, params, callback)) {
            WvLogUtils.e(TAG, "no such method: " + method);
        }
    }

    /**
     * Returns whether a handler is registered for the action; a found handler is called directly
     * on the current thread.
     */
    private boolean run(String action, JSONObject parameter, JsResponseCallback callback) {
        JsCallHandler handler = JsCallerHandlerManager.get(action);
        if (handler != null) {
            handler.handle(this.mContext, parameter, callback);
            return true;
        }
        return false;
    }
}
