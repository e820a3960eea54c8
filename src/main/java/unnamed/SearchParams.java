package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The old container's JS bridge of one web view. Messages from the page go to the handler, which
 * answers through a ResponseCallback; the answer, and calls the app makes to the page's own
 * handlers, reach the page's WebViewJavascriptBridge.
 */
public class SearchParams {

    /** Answers one message from the page. */
    public interface ResponseCallback extends JsBridge.Responder {
    }

    private final Activity activity;
    private final WebView webView;
    private final JsBridge.Handler handler;
    private final Map<String, ResponseCallback> callbacks = new HashMap<>();
    private long uniqueId;

    public SearchParams(Activity activity, WebView webView, JsBridge.Handler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
    }

    /** A message from the page: the answer to an earlier call of the app, or a call to the handler. */
    public void handleMessage(JsMessage message) {
        if (!TextUtils.isEmpty(message.responseId)) {
            ResponseCallback callback = callbacks.remove(message.responseId);
            if (callback != null) {
                callback.respond(message.responseData);
            }
            return;
        }
        final String callbackId = message.callbackId;
        ResponseCallback responder = new ResponseCallback() {
            @Override
            public void respond(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                Map<String, Object> answer = new HashMap<>();
                answer.put("responseId", callbackId);
                answer.put("responseData", data);
                dispatch(answer);
            }
        };
        if (handler != null) {
            handler.handle(message.data, responder);
        }
    }

    /** Calls the page's handler of that name. */
    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data, ResponseCallback callback) {
        Map<String, Object> message = new HashMap<>();
        message.put("handlerName", handlerName);
        if (data != null) {
            message.put("data", data);
        }
        if (callback != null) {
            String callbackId = "java_cb_" + (++uniqueId);
            callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        dispatch(message);
    }

    /** Calls the page's handler named in a closed page's result. */
    public void invokeCallback(String handlerName) {
        callHandler(handlerName);
    }

    private void dispatch(Map<String, Object> message) {
        final String js = "javascript:try{WebViewJavascriptBridge._handleMessageFromJava('"
                + escape(new JSONObject(message).toString()) + "');}catch(e){}";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(js);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }

    private static String escape(String javascript) {
        return javascript.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
