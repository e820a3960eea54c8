package com.android.wacai.webview;

import android.content.Intent;

import com.android.wacai.webview.bridge.IJsBridge;

import java.util.Map;

/** Drives one web view through its host's lifecycle. */
public interface IWebViewController {

    void onHostCreate(WebViewHost host, String namespace, String fileUrl);

    void onHostCreate(WebViewHost host, String namespace, String fileUrl, byte[] data);

    void onHostResume(WebViewHost host);

    void onHostPause(WebViewHost host);

    void onHostDestroy(WebViewHost host);

    void onHostResult(int requestCode, int resultCode, Intent data);

    void loadUrl(String url, Map<String, String> headers);

    void postUrl(String url, byte[] postData);

    PendingTaskManager pendingTaskManager();

    void addHeader(String key, String val);

    void addHeaders(Map<String, String> headers);

    String getOriginalUrl();

    boolean onPageFinished(IWacWebView view, String url);

    String getCurrentUrl();

    WebViewHost getHost();

    WacWebViewContext getWebViewContext();

    IJsBridge getJsBridge();

    void onDetachedFromWindow();

    Map<String, String> getHeaders();
}
