/*
 * Carries messages both ways between Java and the page's JavaScript bridge object. Outgoing
 * messages from callHandler and send are built into a map, serialized to JSON, escaped, and
 * evaluated as a call to WebViewJavascriptBridge._handleMessageFromJava. When the caller supplies
 * a response callback, the message also gets a "java_cb_" callback id. Incoming messages from
 * handleMessageFromJs either resolve a stored Java callback by responseId, or go to the default
 * JSON handler together with a CallbackJs. That CallbackJs sends its reply back through the same
 * dispatch path. The pending-callback map and the id counter are plain fields with no locking.
 */
package com.android.wacai.webview.jsbridge;

import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.IJsBridge;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.ObservableHelper;
import com.android.wacai.webview.utils.WvLogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements IJsBridge, Serializable {
    private static final String TAG = JsBridge.class.getSimpleName();
    private JsBridgeHandler mDefaultMessageHandler;
    private Map<String, JsBridgeHandler> mMessageHandlers;
    /**
     * Response callbacks waiting for a reply from JS, keyed by the generated "java_cb_" id; an
     * entry is removed when its reply arrives.
     */
    private Map<String, JsResponseCallback> mResponseCallbacks;
    /**
     * The counter is incremented before use, so the first id handed out is java_cb_1.
     */
    private long mUniqueId;
    private WacWebViewContext mWacWebViewContext;

    /**
     * Reply channel for one JS request; every reply is wrapped with responseId set to the JS
     * callback id, so the page can match it to its call.
     */
    class CallbackJs implements JsResponseCallback {
        private final String callbackIdJs;

        public CallbackJs(String callbackIdJs) {
            this.callbackIdJs = callbackIdJs;
        }

        @Override
        public void error(String errData) {
            // Errors with only a message use the default code -10002.
            error(-10002, errData);
        }

        @Override
        public void error(int errCode, String errMsg) {
            // An error reply is sent as a normal callback whose payload is a JSON object, so JS
            // tells it apart by the bridgeErrorCode and name fields.
            JSONObject bridgeError = new JSONObject();
            try {
                bridgeError.put("bridgeErrorCode", errCode); // 错误号
                bridgeError.put("name", "BridgeError"); // 错误类型
                bridgeError.put("message", errMsg);  // 错误信息
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            callback(bridgeError.toString());
        }

        @Override
        public void callback(String data) {
            callbackJs(this.callbackIdJs, data);
        }

        private void callbackJs(String callbackIdJs, String data) {
            Map<String, Object> responseData = new HashMap<>();
            responseData.put("responseId", callbackIdJs);
            // The payload is embedded as a JSON object if it parses as one, else as a JSON array,
            // else as a raw string. For example, {"a":1} goes in as an object, [1] as an array and
            // ok as the string "ok".
            try {
                responseData.put("responseData", new JSONObject(data));
            } catch (JSONException e2) {
                try {
                    responseData.put("responseData", new JSONArray(data));
                } catch (JSONException e3) {
                    responseData.put("responseData", data);
                }
            }
            JsBridge.this.dispatchMessage(responseData);
        }
    }

    public interface JsBridgeHandler {
        void handle(String data, JsResponseCallback jsResponseCallback);
    }

    public JsBridge(WacWebViewContext context) {
        this.mWacWebViewContext = context;
        this.mDefaultMessageHandler = new JsonJsBridgeHandler(this.mWacWebViewContext);
        this.mMessageHandlers = new HashMap<>();
        this.mResponseCallbacks = new HashMap<>();
        this.mUniqueId = 0;
    }

    public void handleMessageFromJs(String data, String responseId, String responseData, String callbackId, String handlerName) {
        JsBridgeHandler handler;
        // A non-empty responseId means JS is answering an earlier Java call. The stored callback
        // receives responseData, and the entry is removed even when no callback was found, so each
        // id is used once.
        if (!TextUtils.isEmpty(responseId)) {
            JsResponseCallback function = this.mResponseCallbacks.get(responseId);
            if (function != null) {
                function.callback(responseData);
            }
            this.mResponseCallbacks.remove(responseId);
            return;
        }
        JsResponseCallback responseFunction = null;
        // A reply channel is built only when JS sent a callback id; otherwise the handler receives
        // null.
        if (callbackId != null) {
            responseFunction = new CallbackJs(callbackId);
        }
        // The handler name sent from JS is not used; messages always go to the default handler.
        String targetHandlerName = null;
        if (TextUtils.isEmpty(targetHandlerName)) {
            handler = this.mDefaultMessageHandler;
        } else {
            handler = this.mMessageHandlers.get(targetHandlerName);
            if (handler == null) {
                WvLogUtils.e(TAG, "WVJB Warning: No handler for " + targetHandlerName);
                return;
            }
        }
        if (handler == null) {
            WvLogUtils.e(TAG, "js call handler is null");
            return;
        }
        final JsBridgeHandler jsBridgeHandler = handler;
        final String payload = data;
        final JsResponseCallback jsResponseCallback = responseFunction;
        // The handler runs through ObservableHelper.runOnUiThread. An exception that reaches this
        // catch is logged, and it is reported to JS with code -10001 when a reply channel exists.
        try {
            ObservableHelper.runOnUiThread(() -> jsBridgeHandler.handle(payload, jsResponseCallback));
        } catch (Exception exception) {
            if (responseFunction != null) {
                responseFunction.error(-10001, "调用失败");
            }
            WvLogUtils.e(TAG, "JsBridge: WARNING: java handler threw. " + exception.getMessage());
        }
    }

    public void callHandler(String handlerName, String data) {
        sendData(data, null, handlerName);
    }

    public void callHandler(String handlerName, String data, JsResponseCallback callBack) {
        sendData(data, callBack, handlerName);
    }

    public void send(String data) {
        send(data, null);
    }

    private void send(String data, JsResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    /**
     * Builds the outgoing message: data is always present, callbackId only when a response
     * callback is given, and handlerName only when it is non-null.
     */
    private void sendData(String data, JsResponseCallback responseCallback, String handlerName) {
        Map<String, Object> message = new HashMap<>();
        message.put("data", data);
        if (responseCallback != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("java_cb_");
            // Ids increase per bridge instance; for example, the third send that carries a
            // callback registers java_cb_3.
            long nextId = this.mUniqueId + 1;
            this.mUniqueId = nextId;
            String callbackId = stringBuilder.append(nextId).toString();
            this.mResponseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }
        dispatchMessage(message);
    }

    private void dispatchMessage(Map<String, ?> message) {
        // The JSON is escaped and placed inside a single-quoted JS string literal. The try/catch
        // and the WebViewJavascriptBridge guard keep the script from throwing when the page has no
        // bridge loaded.
        final String javascriptCommand = String.format("javascript:try{WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromJava('%s');}catch(err){}", new Object[]{doubleEscapeString(new JSONObject(message).toString())});
        // Evaluation goes through ObservableHelper.runOnUiThread, like handler calls, and passes
        // no result callback.
        ObservableHelper.runOnUiThread(() -> JsBridge.this.mWacWebViewContext.getWebView().evalJavascript(javascriptCommand, null));
    }

    private String doubleEscapeString(String javascript) {
        // Backslashes are escaped first, so the backslashes added later for quotes and control
        // characters are not doubled again. For example, a'b becomes a\'b, and the two-character
        // \n in JSON text becomes \\n, which JS turns back into \n before parsing.
        return javascript.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f");
    }
}
