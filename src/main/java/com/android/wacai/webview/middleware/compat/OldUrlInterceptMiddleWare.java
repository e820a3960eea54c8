package com.android.wacai.webview.middleware.compat;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;

public class OldUrlInterceptMiddleWare extends SimpleUrlLoadMiddleware {
    @Override
    public boolean interceptUrl(WacWebViewContext webViewContext,
                                String url) {
        // The first page loads: its flags were applied at create (OldWacClientNavMiddleWare, the
        // login check), and no page is there yet to take it.
        if (isFirstPage(webViewContext)) {
            return false;
        }
        if (intercept(url)) {
            webViewContext.getWebView().getJsBridge().callHandler("onUrlLoad", url);
            return true;
        }
        return false;
    }

    @VisibleForTesting
    public boolean intercept(String url) {
        return WebViewHelper.intercept(url);
    }

    /**
     * 判断是否首页
     */
    private boolean isFirstPage(WacWebViewContext webViewContext) {
        // A null context is treated as the first page.
        if (webViewContext != null) {
            return TextUtils.isEmpty(webViewContext.getWebView().getCurrentUrl());
        }
        return true;
    }
}
