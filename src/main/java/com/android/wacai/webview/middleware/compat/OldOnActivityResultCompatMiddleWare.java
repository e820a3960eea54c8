/*
 * Reports an activity result back to the page, forwards a JavaScript call returned by the finished
 * activity, and then always continues the chain.
 */
package com.android.wacai.webview.middleware.compat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class OldOnActivityResultCompatMiddleWare extends LifeCycleMiddleWareEx {

    @Override public void onResult(WacWebViewContext webViewContext, int requestCode,
                                   int resultCode, Intent data,
                                   Stop stop, Next next) {
        // Status is 1 only for RESULT_OK; any other result code, including a cancel, sends 0. The
        // try/catch keeps a page without wacClient_callback from raising a script error.
        webViewContext.getWebView().evalJavascript(
                "javascript:try{wacClient_callback({status:" + (resultCode
                        == Activity.RESULT_OK ? "1" : "0") + "});}"
                        + "catch (error) {}", null);
        // 将返回的js调用通过jsbridge发送
        if (requestCode == 10000 && data != null) {
            String comefrom = data.getStringExtra("data_js_call");
            if (!TextUtils.isEmpty(comefrom)) {
                webViewContext.getWebView().getJsBridge().send(comefrom);
            }
        }
        next.next();
    }
}
