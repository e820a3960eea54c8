/*
 * Routes JSON messages from a WebView's JavaScript bridge to handler methods that are found by
 * reflection. handle parses the message and reads its "action" name and "params" object. run then
 * tries this handler's own methods, then each added child handler in the order it was added. Each
 * child in turn consults its own children, and the walk stops at the first one that accepts the
 * action. An action is any public method, inherited ones included, that takes a JSONObject and a
 * Responder. The action table is built once per instance on first use and cached, and isSupport
 * and getActionList walk the same child tree.
 */
package com.lanrovan.wacwebview.jsbridge.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ErrorCallback;
import unnamed.ExtendedErrorCallback;
import unnamed.HostSdkManager;
import unnamed.JsBridge.Handler;
import unnamed.JsBridge.Responder;
import unnamed.LegacyLinkOpener;
import unnamed.Logger2;
import unnamed.UrlRouter3;

public class BaseJsCallHandler implements Handler {

    public static final String TAG = BaseJsCallHandler.class.getSimpleName();

    private static final String ACTION = "action";
    private static final String DATA = "params";

    /**
     * Action name to method, filled lazily by searchMethod and null until the first lookup. When
     * two qualifying methods share a name, the one getMethods returns later replaces the earlier.
     */
    private Map<String, Method> mMethodMap;

    protected WebView mWebView;
    protected Context mContext;
    /**
     * Fallback handlers, consulted only after this instance has no matching method or its
     * invocation failed.
     */
    private List<BaseJsCallHandler> handlerList;

    public BaseJsCallHandler(WebView webView) {
        this.mWebView = webView;
        // The WebView must be non-null, because its context is read straight away.
        this.mContext = mWebView.getContext();
        this.handlerList = new ArrayList<>();
    }

    /**
     * 添加handler
     *
     * @param handler handler
     */
    public void addHandler(BaseJsCallHandler handler) {
        this.handlerList.add(handler);
    }

    /**
     * 添加handler
     *
     * @param handlerList handlerList
     */
    public void addHandlers(List<BaseJsCallHandler> handlerList) {
        // Appends after any handlers already added, so earlier handlers keep priority. The list
        // argument must be non-null.
        this.handlerList.addAll(handlerList);
    }

    @Override
    public void handle(String data, Responder responder) {
        // Both fields are set in the constructor, so this only returns early if a subclass clears
        // them. In that case the message is dropped and no response is sent.
        if (mWebView == null || mContext == null) {
            return;
        }
        Logger2.debug(TAG, "Received message from javascript: " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        JSONObject jsData;
        try {
            jsData = new JSONObject(data);
        } catch (Exception e) {
            Logger2.error(TAG, "js data formatter is not correct, please check");
            // Malformed input becomes an empty object, so the action is "" and dispatch fails. For
            // example, "abc" is logged as "no such method: " and nothing else happens.
            jsData = new JSONObject();
        }
        String action = jsData.optString(ACTION);

        // Null when "params" is missing or is not an object, so action methods can receive null
        // params.
        JSONObject params = jsData.optJSONObject(DATA);

        boolean isSuccess = run(action, params, responder);
        if (!isSuccess) {
            Logger2.error(TAG, "no such method: " + action);
        }
    }

    /**
     * 执行对应的操作
     *
     * @param action    操作名称
     * @param params    操作的参数
     * @param responder 回调
     * @return 是否调用成功
     */
    private boolean run(String action, JSONObject params, Responder responder) {
        // Own methods win over children. A child that returns true stops the search, so a later
        // child never sees that action.
        boolean isSuccess = triggerAction(action, params, responder);
        if (!isSuccess) {
            for (BaseJsCallHandler handler : handlerList) {
                if (handler.run(action, params, responder)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 执行指定操作
     *
     * @param action    指定操作
     * @param params    参数
     * @param responder 响应
     * @return 是否执行成功
     */
    private boolean triggerAction(String action, JSONObject params, Responder responder) {
        if (TextUtils.isEmpty(action)) {
            Logger2.debug(TAG, "empty action name");
            return false;
        }
        try {
            // The cached table is used on every call after the first, so the reflection scan runs
            // only once per instance.
            Method method = searchMethod().get(action);
            if (method != null) {
                method.setAccessible(true); // the container's handlers are anonymous classes of another package
                // Runs the action on this instance. An exception thrown inside the action arrives
                // wrapped, is caught below and counts as failure, so run then offers the same
                // action to the child handlers.
                method.invoke(BaseJsCallHandler.this, params, responder);
                return true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "invoke method: " + action + " failed");
        }
        return false;
    }

    /**
     * 通过反射查找可以操作的方法
     *
     * @return 查找到的方法
     */
    private Map<String, Method> searchMethod() {
        if (mMethodMap == null) {
            mMethodMap = new HashMap<>();
            // getMethods returns only public members, inherited ones included, so the public
            // actions declared here are exposed by every subclass, and private or protected
            // methods are never actions.
            Method[] methods = getClass().getMethods();
            for (Method method : methods) {
                boolean isCorrect;
                Class<?>[] params = method.getParameterTypes();
                if (params == null || params.length != 2) {
                    isCorrect = false;
                } else {
                    // The second parameter may be any Responder subtype. The return type is not
                    // checked.
                    isCorrect = params[0] == JSONObject.class && Responder.class.isAssignableFrom(params[1]);
                }
                if (isCorrect) {
                    mMethodMap.put(method.getName(), method);
                }
            }
        }
        return mMethodMap;
    }

    /**
     * Responds with the string "true" or "false". For example, {"method":"doLogin"} gives "true",
     * because doLogin is public here. The check covers this handler and its whole child tree.
     */
    public void isSupport(JSONObject params, Responder responder) {
        String method = params.optString("method");

        if (!supportsAction(method)) {

            responder.respond("false");
        } else {
            responder.respond("true");
        }
    }

    /**
     * Responds with a JSON array string of distinct action names: this handler's names first, then
     * each child's names, depth-first.
     */
    public void getActionList(JSONObject params, Responder responder) {
        List<String> names = new ArrayList<>();
        collectActions(names);
        responder.respond(new JSONArray(names).toString());
    }

    private boolean supportsAction(String action) {
        if (searchMethod().containsKey(action)) {
            return true;
        }
        for (BaseJsCallHandler handler : handlerList) {
            if (handler.supportsAction(action)) {
                return true;
            }
        }
        return false;
    }

    private void collectActions(List<String> names) {
        for (String name : searchMethod().keySet()) {
            // The linear contains check drops names that are already collected, such as base
            // actions inherited by both parent and child.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        for (BaseJsCallHandler handler : handlerList) {
            handler.collectActions(names);
        }
    }

    /**
     * token失效时，JS调用该方法向App报告
     *
     * @param params    回调参数
     * @param responder 回调
     */
    public void tokenFailed(JSONObject params, final Responder responder) {
        int code;
        try {
            // A missing or non-numeric "code" becomes -1. For example, "401" gives 401 and "abc"
            // gives -1.
            code = Integer.parseInt(params.optString("code"));
        } catch (NumberFormatException e) {
            code = -1;
        }
        String method = params.optString("error");

        ErrorCallback errorCallback = HostSdkManager.getInstance().getErrorCallback();
        // Only the extended callback can answer JavaScript. The reply is sent when the finisher is
        // called and the view is still attached, as {"code":status}; for example, status 0 gives
        // {"code":0}.
        if (errorCallback instanceof ExtendedErrorCallback) {
            ExtendedErrorCallback extendedErrorCallback = (ExtendedErrorCallback) errorCallback;
            extendedErrorCallback.onErrorWithFinisher(code, method, new ExtendedErrorCallback.Finisher() {
                @Override
                public void finish(int status, String message) {
                    if (mContext == null || mWebView == null) {
                        return;
                    }
                    String responseMsg = "{\"code\":" + status + "}";
                    responder.respond(responseMsg);
                }
            });
        } else {
            Logger2.debug(TAG, "SDK Manager should init by HostInfoUpdater2");
            // The plain callback only receives the error, and no reply is sent to JavaScript on
            // this path.
            errorCallback.onError(code, method);
        }
    }

    /**
     * 登录
     *
     * @param params    参数
     * @param responder 回调
     */
    public void doLogin(JSONObject params, Responder responder) {
        // Opens a fixed login link. The responder is never used, so JavaScript receives no reply.
        LegacyLinkOpener.openLink(mContext, "lanrovan://login", null);
    }

    /**
     * 判断是否已经登录
     *
     * @param params    参数
     * @param responder 回调
     */
    public void isLogin(JSONObject params, Responder responder) {
        // Counts as logged in only when both the user id and the token are non-empty.
        boolean result = !TextUtils.isEmpty(HostSdkManager.getInstance().getHostInfo().getUserId())
                && !TextUtils.isEmpty(HostSdkManager.getInstance().getHostInfo().getToken());
        responder.respond(Boolean.toString(result));
    }

    /**
     * 判断是否支持跳转
     *
     * @param params    参数
     * @param responder 回调
     */
    public void isSupportNativePage(JSONObject params, Responder responder) {
        String uri = params.optString("url");

        boolean result = UrlRouter3.canHandle(uri);
        // Replies "true" or "false" according to whether UrlRouter3 can handle the URL.
        responder.respond(Boolean.toString(result));
    }

    /**
     * 跳转
     *
     * @param params    参数
     * @param responder 回调
     */
    public void callNativePage(JSONObject params, Responder responder) {
        String url = params.optString("url");
        // A missing "url" is passed as "", because optString defaults to an empty string. No reply
        // is sent.
        LegacyLinkOpener.openLink(mContext, url, null);
    }
}
