package com.android.wacai.webview;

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
