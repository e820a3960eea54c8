/*
 * Maps each JS bridge method name to a handler in JsCallerHandlerManager. Each handler receives
 * the host adapter, the call's JSON params and a JsResponseCallback. It reads its arguments from
 * params, most often the "data" string, and acts on the host, WebView or host SDK. It answers the
 * page by passing a string to the callback. Navigation handlers turn that callback into a
 * RouterCallback through createCallback. interceptBackPress and clearBackPress both write the
 * "InterceptBackPress" flag in the adapter's data store, and each also changes the host's
 * back-press function.
 */
package com.android.wacai.webview.jsbridge.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.wacai.webview.WebViewHostLifeCycle;
import com.android.lanrovan.webview.app.WacWebViewFragment;
import com.android.wacai.webview.bridge.JsResponseCallback;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.jsbridge.NetworkJsCallHandler;
import com.android.wacai.webview.utils.WvNetUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AnalyticsSession;
import unnamed.AuthManager;
import unnamed.HostSdkManager;
import unnamed.ImagePicker2;
import unnamed.ImagePickerConfig;
import unnamed.NeutronError;
import unnamed.NeutronResult;
import unnamed.RouterCallback;
import unnamed.RxSchedulers;
import unnamed.SkylineTracker;

/**
 * 内置jsCall注册
 */

public class InternalJsCallHandlerRegister {

    /**
     * Holds no state of its own. Handlers are lambdas or handler objects keyed by name, and a
     * handler that never calls responseCallback sends no reply to the page.
     */
    public static void register() {
        /********************JS 页面跳转相关的方法  begin**************************/

        //必须登录，未登录则触发登录，登录成功刷新WebView
        JsCallerHandlerManager.register("login", (aviatorHostAdapter, params, responseCallback) -> {
            // No callback is passed, so the JS caller gets no direct result from this handler.
            WebViewHelper.doLoginAndRefresh(aviatorHostAdapter);
        });

        //必须登录，未登录则触发登录，登录成后跳转data指定的页面
        JsCallerHandlerManager.register("loginThenOpen", (aviatorHostAdapter, params, responseCallback) -> {
            // optString returns "" when "data" is missing, so the helper receives an empty target
            // rather than null.
            WebViewHelper.doLoginAndGo(aviatorHostAdapter, params.optString("data"), createCallback(responseCallback));
        });

        //必须登录，未登录则触发登录，登录成后跳转data指定的页面
        JsCallerHandlerManager.register("loginThenPopup", (aviatorHostAdapter, params, responseCallback) -> {
            WebViewHelper.doLoginAndPopup(aviatorHostAdapter, params.optString("data"), createCallback(responseCallback));
        });

        // 查询登录态
        JsCallerHandlerManager.register("isLogin", (aviatorHostAdapter, params, responseCallback) -> {
            // The page receives the text "true" or "false", not a JSON boolean.
            responseCallback.callback(Boolean.toString(HostSdkManager.getInstance().getHostInfo().isLoggedIn()));
        });

        // 关闭当前页面
        JsCallerHandlerManager.register("close", (aviatorHostAdapter, params, responseCallback) -> {
            aviatorHostAdapter.getHost().destroy();
        });

        // 打开新页面
        JsCallerHandlerManager.register("open", (aviatorHostAdapter, params, responseCallback) -> {
            WebViewHelper.openUrl(aviatorHostAdapter, params.optString("data"), createCallback(responseCallback));
        });

        //popup页面
        JsCallerHandlerManager.register("popup", (aviatorHostAdapter, params, responseCallback) -> {
            WebViewHelper.popupUrl(aviatorHostAdapter, params.optString("data"), createCallback(responseCallback));
        });

        // 哪吒 跳转
        JsCallerHandlerManager.register("nt", (aviatorHostAdapter, params, responseCallback) -> {
            // Unlike open and popup, this passes the raw JsResponseCallback through without the
            // RouterCallback adapter.
            WebViewHelper.start(aviatorHostAdapter, params.optString("data"), responseCallback);
        });

        // 获取客户端基本信息，反参为json格式，
        // 其中 netStat 为 wifi, mobile 或 none，online 表示当前是否联网
        JsCallerHandlerManager.register("getClientInfo", (aviatorHostAdapter, params, responseCallback) -> {
            JSONObject result = new JSONObject();
            try {
                boolean netAvailable = WvNetUtil.isNetworkAvailable();
                result.put("online", netAvailable);
                // When offline it reports "none" without checking wifi. When online it reports
                // "wifi" if wifi is available, otherwise "mobile". For example, online on cellular
                // gives online=true and netStat="mobile".
                result.put("netStat", !netAvailable ? "none" : (WvNetUtil.isWifiAvailable() ? "wifi" : "mobile"));
                result.put("mc", HostSdkManager.getInstance().getVersionName());
                result.put("platform", HostSdkManager.getInstance().getVersionCode());
                result.put("os", "android" + Build.VERSION.SDK_INT);
                result.put("appVersion", HostSdkManager.getInstance().getChannel());
                result.put("sdkVersion", "1.0.3");
                result.put("planckVersion", 3);
                // Reached only if every put above succeeded. An exception jumps to the empty
                // catch, and no reply is sent.
                responseCallback.callback(result.toString());
            } catch (Exception e) {
            }
        });

        // 打开新页面 -> 获取新页面回调结果
        JsCallerHandlerManager.register("popupForResult", (aviatorHostAdapter, params, responseCallback) -> {
            WebViewHelper.openForResult(aviatorHostAdapter, params.optString("data"),
                    createCallback(responseCallback));
        });

        // 完成回传
        JsCallerHandlerManager.register("setResult", (aviatorHostAdapter, params, responseCallback) -> {
            // The whole params object, serialized, is the success payload, not just its "data"
            // field.
            NeutronResult.success(aviatorHostAdapter.getHost().getAndroidContext(), params.toString());
            // An empty string only acknowledges the call to the page.
            responseCallback.callback("");
        });

        // 出错回传
        JsCallerHandlerManager.register("setError", (aviatorHostAdapter, params, responseCallback) -> {
            // optInt yields 0 when "code" is missing or not numeric, and optString yields "" for a
            // missing message.
            int code = params.optInt("code");
            String message = params.optString("message");
            NeutronResult.error(aviatorHostAdapter.getHost().getAndroidContext(), code, message);
            responseCallback.callback("");
        });
        /********************JS 页面跳转相关的方法 end**************************/

        /********************JS 导航控制相关的方法  begin**************************/
        // 控制 header
        JsCallerHandlerManager.register("setNavBar", new NavBarJsCallHandler());
        /********************JS 导航控制相关的方法  end**************************/

        /********************JS 分享相关的方法  begin**************************/
        JsCallerHandlerManager.register("share", new ShareJsCallHandler());
        // "shareTo" uses the same handler class as "share", but as a separate instance.
        JsCallerHandlerManager.register("shareTo", new ShareJsCallHandler());
        JsCallerHandlerManager.register("openWechatMiniProgram", new OpenMiniJsCallHandler());
        /********************JS 分享相关的方法  end**************************/

        /********************JS 设备相关的方法  begin**************************/
        // 打电话
        JsCallerHandlerManager.register("tel", (aviatorHostAdapter, params, responseCallback) -> {
            // A missing "data" gives "tel:" with an empty number.
            String phone = params.optString("data");
            try {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // Any exception from starting the activity is dropped. No reply is sent on success
                // or on failure.
                aviatorHostAdapter.getHost().getAndroidContext().startActivity(intent);
            } catch (Exception e) {
            }
        });
        JsCallerHandlerManager.register("browseImage", (aviatorHostAdapter, params, resultCallback) -> {
            JSONArray urlListArray = params.optJSONArray("urlList");
            // A missing or non-array urlList is answered with "" and opens nothing.
            if (urlListArray == null) {
                resultCallback.callback("");
            } else {
                // "current" defaults to 0 and is passed on as given, without being checked against
                // the list size.
                int currentIndex = params.optInt("current", 0);
                ArrayList<String> urlList = new ArrayList<>();
                for (int i = 0; i < urlListArray.length(); i++) {
                    urlList.add(urlListArray.optString(i));
                }
                // If the host is already destroyed, nothing is shown and no reply is sent in this
                // branch.
                if (!aviatorHostAdapter.getHost().isDestroyed()) {
                    // 临时替换图片浏览配置，页面恢复后还原
                    ImagePickerConfig imagePickerConfig = ImagePicker2.getConfig();
                    // Replaces the global config with a browse-only, single-item, no-camera,
                    // no-crop setup before the viewer starts.
                    ImagePicker2.setConfig(ImagePickerConfig.newBuilder()
                            .setCameraEnabled(false).setMultiSelect(false).setCropEnabled(false)
                            .setPreviewEnabled(true).setBrowseOnly(true).build());

                    ImagePicker2.startPicExhibition(aviatorHostAdapter.getWebView().getContext(),
                            urlList, currentIndex);
                    // The restore is deferred to the host's RESUME event. Until then, any other
                    // ImagePicker2 use also sees the browse-only config.
                    aviatorHostAdapter.getWebView().pendingTaskManager().postTask(WebViewHostLifeCycle.RESUME, () -> {
                        ImagePicker2.setConfig(imagePickerConfig);
                    });
                }
            }
        });
        /********************JS 设备相关的方法  end**************************/

        /********************JS 宿主特殊控制逻辑 begin**************************/
        // ping 测试
        JsCallerHandlerManager.register("ping", (aviatorHostAdapter, params, responseCallback) -> {
            // String.valueOf sends whatever WebViewHelper.ping returns as its text form.
            responseCallback.callback(String.valueOf(WebViewHelper.ping(params.optString("data"))));
        });

        //返回直接关闭当前页面
        JsCallerHandlerManager.register("transformBack2Close", (aviatorHostAdapter, params, responseCallback) -> {
            // From now on, the host's custom back action destroys this same host, captured through
            // the adapter.
            aviatorHostAdapter.getHost().customBackAction(() -> {
                aviatorHostAdapter.getHost().destroy();
            });
        });

        JsCallerHandlerManager.register("log", (aviatorHostAdapter, params, responseCallback) -> {
            // Logs only when the host reports debug mode. Otherwise the call does nothing and
            // sends no reply.
            if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
                Log.d("JsBridgeDebug", params.toString());
            }
        });

        JsCallerHandlerManager.register("logout", (aviatorHostAdapter, params, responseCallback) -> {
            // The emitted status is ignored. The reply reads the login state again after logout
            // emits, so "true" means the user is now logged out.
            WebViewHelper.doLogout(aviatorHostAdapter).subscribe(status -> {
                responseCallback.callback(String.valueOf(!HostSdkManager.getInstance().getHostInfo().isLoggedIn()));
            });
        });

        // 获取 Skyline 配置信息
        JsCallerHandlerManager.register("getSkylineConfig", (aviatorHostAdapter, params, responseCallback) -> {
            JSONObject result = new JSONObject();
            try {
                boolean isDebugMode = HostSdkManager.getInstance().getHostInfo().isDebug();
                // Sent as the integer 1 or 0, not as a JSON boolean.
                result.put("isDebugMode", isDebugMode ? 1 : 0);
                AnalyticsSession analyticsSession = SkylineTracker.getConfig();
                // serverURL and appName are left out entirely when the session or the value is
                // null.
                if (analyticsSession != null && analyticsSession.getServerUrl() != null) {
                    result.put("serverURL", analyticsSession.getServerUrl());
                }
                if (analyticsSession != null && analyticsSession.getAppName() != null) {
                    result.put("appName", analyticsSession.getAppName());
                }
                String userId = HostSdkManager.getInstance().getUserId();
                // A null value is sent as "" so the key is always present.
                result.put("deviceId", userId != null ? userId : "");
                long uid = HostSdkManager.getInstance().getHostInfo().getTimestamp();
                // Any non-positive value is sent as -1. For example, 0 becomes -1 and 1500 stays
                // 1500.
                result.put("uid", uid > 0 ? uid : -1);
                responseCallback.callback(result.toString());
            } catch (Exception e) {
            }
        });
        // 实现拦截物理返回键开关
        JsCallerHandlerManager.register("interceptBackPress", (aviatorHostAdapter, params, responseCallback) -> {
            // The flag is set before the back function is replaced. clearBackPress sets it false
            // and resets the function, so the two stay in step.
            aviatorHostAdapter.getDataStore().putBoolean("InterceptBackPress", true);
            aviatorHostAdapter.getHost().customBackFunction(() -> {
                // On each back press, this checks on the main thread whether the JS bridge is
                // injected. Only an emitted true forwards "onBackPress" to the page.
                aviatorHostAdapter.getJsInjector().checkInjectSuccess(aviatorHostAdapter).subscribeOn(RxSchedulers.mainThread()).observeOn(RxSchedulers.mainThread()).subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            aviatorHostAdapter.getWebView().getJsBridge().callHandler("onBackPress", "");
                        }
                    }
                });
                // Returns true at once, before the injection check completes, so the back press
                // counts as handled even if the page never receives onBackPress.
                return true;
            });
        });

        JsCallerHandlerManager.register("clearBackPress", (aviatorHostAdapter, params, responseCallback) -> {
            aviatorHostAdapter.getDataStore().putBoolean("InterceptBackPress", false);
            aviatorHostAdapter.getHost().resetBackFunction();
        });

        JsCallerHandlerManager.register("request", new NetworkJsCallHandler());

        //校验当前模块是否有权限
        JsCallerHandlerManager.register("isAuth", (aviatorHostAdapter, params, responseCallback) -> {
            try {
                boolean auth;
                // The host is tested as a WacWebViewFragment and then cast to a support Fragment.
                // That host type uses the fragment overload of checkAuth, and every other host
                // uses its Android context.
                if (aviatorHostAdapter.getHost() instanceof WacWebViewFragment) {
                    Fragment fragment = (Fragment) aviatorHostAdapter.getHost();
                    auth = AuthManager.getInstance().checkAuth(fragment);
                } else {
                    auth = AuthManager.getInstance().checkAuth(aviatorHostAdapter.getHost().getAndroidContext());
                }
                responseCallback.callback(String.valueOf(auth));
            } catch (Exception e) {
                // Unlike the other inline handlers, an exception here is reported through the
                // one-argument error with the exception message.
                responseCallback.error(e.getMessage());
            }
        });
        /********************JS 宿主特殊控制逻辑  end**************************/
    }

    /**
     * Adapts a JsResponseCallback to the RouterCallback used by navigation helpers. onDone
     * forwards the result string unchanged, and onError forwards the error's code and message
     * through the two-argument error.
     */
    private static RouterCallback createCallback(JsResponseCallback callback) {
        return new RouterCallback() {
            @Override
            public void onDone(String result) {
                callback.callback(result);
            }

            @Override
            public void onError(NeutronError error) {
                callback.error(error.getCode(), error.getMessage());
            }
        };
    }
}
