package com.android.wacai.webview.middleware;

import com.android.lanrovan.webview.middleware.internal.ConnectStatusJsBridgeMiddleWare;
import com.android.lanrovan.webview.middleware.internal.CookieCheckMiddleWare;
import com.android.lanrovan.webview.middleware.internal.DefaultHeaderMiddleWare;
import com.android.lanrovan.webview.middleware.internal.JsBridgeInjectMiddleWare;
import com.android.lanrovan.webview.middleware.internal.JsInteractionMiddleWare;
import com.android.lanrovan.webview.middleware.internal.NeutronOrLanrovanSchemaUrlLoadMiddleWare;
import com.android.lanrovan.webview.middleware.internal.TokenCheckMiddleWare;
import com.android.lanrovan.webview.middleware.internal.WebViewEnvInitMiddleWare;
import com.android.lanrovan.webview.middleware.internal.WebViewHostUIController;
import com.android.wacai.webview.middleware.compat.CompatBBSDispatchMiddleWare;
import com.android.wacai.webview.middleware.compat.OldOnActivityResultCompatMiddleWare;
import com.android.wacai.webview.middleware.compat.OldUrlInterceptMiddleWare;
import com.android.wacai.webview.middleware.compat.OldWacClientNavMiddleWare;
import com.android.wacai.webview.middleware.internal.OpenFileChooseMiddleWare;
import com.android.wacai.webview.middleware.internal.PageLoadMiddleWare;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's built-in middleware. systemMiddleware is pushed at start, before the app's own;
 * systemLastMiddleware on first use, after them, so the page UI is finished last.
 */
public class MiddleWares {

    public static List<IMiddleWare> systemMiddleware() {
        return Arrays.<IMiddleWare>asList(
                new WebViewEnvInitMiddleWare(),
                new CookieCheckMiddleWare(),
                new DefaultHeaderMiddleWare(),
                new TokenCheckMiddleWare(),
                new JsBridgeInjectMiddleWare(),
                new ConnectStatusJsBridgeMiddleWare(),
                new WebViewHostUIController.WebViewHostUIStartMiddleWare(),
                new PageLoadMiddleWare(),
                new JsInteractionMiddleWare(),
                new OpenFileChooseMiddleWare(),
                new OldUrlInterceptMiddleWare(),
                new CompatBBSDispatchMiddleWare(),
                new OldWacClientNavMiddleWare(),
                new OldOnActivityResultCompatMiddleWare(),
                new NeutronOrLanrovanSchemaUrlLoadMiddleWare());
    }

    public static List<IMiddleWare> systemLastMiddleware() {
        return Collections.<IMiddleWare>singletonList(new WebViewHostUIController.WebViewHostUIFinishMiddleWare());
    }
}
