/*
 * Keeps one process-wide static registry that maps JS action names to a handler and optional
 * timeout options. Handlers go in through register or registerWithNoTimeout, and get looks them up
 * by name. getActionList lists every name with its timeout as a JSON string. All of these share
 * the single static map.
 */
package com.android.wacai.webview.jsbridge.handler;

import android.widget.Toast;

import com.android.wacai.webview.bridge.JsCallHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HostSdkManager;

public class JsCallerHandlerManager {

    /**
     * Keyed by action name; each value holds the handler and its options, which may be null.
     */
    private static final Map<String, JsCallerHandlerContainer> mHandle = new HashMap<>();

    public static void register(String actionName, JsCallHandler jsCallHandler) {
        register(actionName, jsCallHandler, null);
    }

    @Deprecated
    public static void register(String actionName, JsCallHandler jsCallHandler, JsCallerHandlerOptions options) {
        // A repeated name is rejected with a toast only when the host info reports debug;
        // otherwise the put below replaces the earlier entry under that name.
        if (mHandle.containsKey(actionName) && HostSdkManager.getInstance().getHostInfo().isDebug()) {
            Toast.makeText(HostSdkManager.getInstance().getContext(), "jscallhandler with name " + actionName + " exist ,please use another name", Toast.LENGTH_SHORT).show();
            return;
        }
        JsCallerHandlerContainer container = new JsCallerHandlerContainer();
        container.handler = jsCallHandler;
        container.options = options;
        mHandle.put(actionName, container);
    }


    @Deprecated
    public static void registerWithNoTimeout(String actionName, JsCallHandler jsCallHandler) {
        JsCallerHandlerOptions options = new JsCallerHandlerOptions();
        // 0 replaces the 3000 default set by the options constructor, and getActionList reports it
        // as the timeout.
        options.callbackDestroyTimeout = 0;
        register(actionName, jsCallHandler, options);
    }

    /**
     * Returns null for a name that was never registered.
     */
    public static JsCallHandler get(String actionName) {
        if (mHandle.containsKey(actionName)) {
            return mHandle.get(actionName).handler;
        }
        return null;
    }

    public static String getActionList() {
        JSONArray array = new JSONArray();
        for (String action : mHandle.keySet()) {
            JSONObject object = new JSONObject();
            try {
                object.put("action", action);
                // Entries registered without options report 0, the same value
                // registerWithNoTimeout gives, while default options report 3000; e.g.
                // [{"action":"compatSetNavTitle","timeout":0}], with entries in the map's
                // iteration order.
                if (mHandle.get(action).options != null) {
                    object.put("timeout", mHandle.get(action).options.callbackDestroyTimeout);
                } else {
                    object.put("timeout", 0);
                }
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    static class JsCallerHandlerContainer {

        JsCallHandler handler;
        JsCallerHandlerOptions options;
    }

    public static class JsCallerHandlerOptions {

        public int callbackDestroyTimeout;

        public JsCallerHandlerOptions() {
            // This value applies whenever options are created but the field is not changed
            // afterwards.
            callbackDestroyTimeout = 3000;
        }

    }
}
