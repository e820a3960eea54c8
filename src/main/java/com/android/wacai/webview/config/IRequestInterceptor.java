package com.android.wacai.webview.config;

import android.webkit.WebResourceResponse;

import com.android.wacai.webview.IWacWebView;

/** Answers a resource request of the page itself, or returns null to let the web view load it. */
public interface IRequestInterceptor {
    WebResourceResponse interceptRequest(IWacWebView webView, String url);
}
