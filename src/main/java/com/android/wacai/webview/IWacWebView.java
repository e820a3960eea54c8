package com.android.wacai.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.android.wacai.webview.bridge.IJsBridge;
import com.android.wacai.webview.config.IRequestInterceptor;

import java.util.Map;

/** The web view as the SDK drives it. */
public interface IWacWebView {

    interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /** The web view settings the SDK changes. */
    public interface WacWebViewSetting {
        void setDomStorageEnabled(boolean domStorage);

        void setJavaScriptEnabled(boolean jsEnable);

        void setBuiltInZoomControls(boolean builtInZoomControls);

        void setDisplayZoomControls(boolean displayZoomControls);

        void setSupportZoom(boolean support);

        void setUseWideViewPort(boolean userWide);

        void setAppCacheEnabled(boolean isCache);

        void setAllowFileAccess(boolean access);

        void setDatabaseEnabled(boolean enable);

        void setUserAgentString(String agent);

        void setAppCachePath(String url);

        String getUserAgentString();

        void setGeolocationDatabasePath(String path);

        void setGeolocationEnabled(boolean enable);

        void setAppCacheMode(int mode);

        void setTextZoom(int zoom);
    }

    void setController(IWebViewController controller);

    void addHeader(String key, String value);

    void addHeaders(Map<String, String> headers);

    String getCurrentUrl();

    String getStartUrl();

    String getOriginalUrl();

    WebViewHost getHost();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> addHeader);

    void postUrl(String url, byte[] postData);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void simpleLoadUrl(String url, Map<String, String> addHeader);

    IJsBridge getJsBridge();

    WacWebViewContext getWebViewContext();

    PendingTaskManager pendingTaskManager();

    void evalJavascript(String jsStr, ValueCallback<String> callback);

    WacWebViewSetting getSetting();

    void reload();

    void setWebViewScrollChangeListener(OnScrollChangeListener scrollChangeListener);

    void setRequestInterceptor(IRequestInterceptor interceptor);

    void clearHistory();

    void destroy();

    View asView();

    Context getContext();

    String getTitle();

    String getUrl();

    boolean canGoBack();

    void goBack();
}
