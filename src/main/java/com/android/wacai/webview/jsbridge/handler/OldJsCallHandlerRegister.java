/*
 * Registers four legacy JS actions with JsCallerHandlerManager when register is called. They
 * report a token failure to the host's error callback, close the page with a message, make the
 * back action close with a message, and set the nav-bar title. Both close actions set the message
 * on the host as a RESULT_OK result, stored under DATA_JS_CALL.
 */
package com.android.wacai.webview.jsbridge.handler;

import android.app.Activity;
import android.content.Intent;

import unnamed.ErrorCallback;
import unnamed.ExtendedErrorCallback;
import unnamed.HostSdkManager;
import unnamed.Logger2;

@SuppressWarnings("unused")
public class OldJsCallHandlerRegister {

    /**
     * The extra key both close actions use for the page's message in the result intent.
     */
    public static final String DATA_JS_CALL = "data_js_call";

    public static void register() {

        /**
         * 参数:{error:错误信息,code:错误码}
         * 返回结果:{code}
         */
        JsCallerHandlerManager.register("compatTokenFailed", (context, jsParam, callback) -> {
            int code = -1;
            try {
                // optString also turns a JSON number into text, so {"code":401} parses to 401; a
                // missing or non-numeric code such as "abc" leaves -1.
                code = Integer.parseInt(jsParam.optString("code"));
            } catch (NumberFormatException ignored) {
            }
            String error = jsParam.optString("error");
            ErrorCallback errorCallback = HostSdkManager.getInstance().getErrorCallback();
            // With the extended callback, the reply waits for the finisher, which sends {"code":i}
            // unless the host has been destroyed by then. Any other callback gets onError
            // directly, and the page is answered with {} at once.
            if (errorCallback instanceof ExtendedErrorCallback) {

                ((ExtendedErrorCallback) errorCallback).onErrorWithFinisher(code, error,
                        (i, s) -> {
                            if (context.getHost().isDestroyed()) {
                                return;
                            }
                            String callbackResult = "{\"code\":" + i + "}";
                            callback.callback(callbackResult);
                        });
            } else {
                Logger2.debug("tokenFailed", "SDK Manager should init by HostInfoUpdater2");
                errorCallback.onError(code, error);
                callback.callback("{}");
            }
        });
        /**
         * 参数:{message:返回信息}
         */
        JsCallerHandlerManager.register("compatCloseWebViewWithMessage", (context, jsParam, callback) -> {
            String message = jsParam.optString("message");
            // Nothing happens on a destroyed host; otherwise the result is set before destroy, and
            // no reply is sent to the page.
            if (!context.getHost().isDestroyed()) {
                Intent data = new Intent();
                data.putExtra(DATA_JS_CALL, message);
                context.getHost().setResult(Activity.RESULT_OK, data);
                context.getHost().destroy();
            }
        });
        /**
         * 参数:{message:返回信息}
         */
        JsCallerHandlerManager.register("compatTransformBackToCloseWithMessage", (context, jsParam, callback) -> {
            String message = jsParam.optString("message");
            if (!context.getHost().isDestroyed()) {
                // The intent is built only when the custom back action runs, using the message
                // captured when the call arrived.
                context.getHost().customBackAction(() -> {
                    Intent data = new Intent();
                    data.putExtra(DATA_JS_CALL, message);
                    context.getHost().setResult(Activity.RESULT_OK, data);
                    context.getHost().destroy();
                });
            }
        });
        /**
         * 参数:{title:标题}
         */
        JsCallerHandlerManager.register("compatSetNavTitle", (context, jsParam, callback) -> {
            // A missing title is passed on as an empty string.
            String title = jsParam.optString("title");
            context.getHost().getNavBar().setTitle(title);
        });
    }


}
