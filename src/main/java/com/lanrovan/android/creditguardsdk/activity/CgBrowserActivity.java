/*
 * Full-screen browser that loads the URL passed in the start intent into a WebView, without the
 * base title bar. onCreate finishes at once when the URL is not http/https or the network is down.
 * Otherwise it inflates the layout, configures the WebView, fills user headers from the SDK's
 * UserInfo and loads the page with them. The WebView follows the activity's resume, pause and
 * destroy, and null checks cover the early-finish path where it was never created. Static helpers
 * give outside code the headers, the WebView and a URL with auth query parameters appended.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanrovan.android.creditguardsdk.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BrowserWebViewClient;
import unnamed.CreditGuardSdk;
import unnamed.JsAccessible;
import unnamed.LogUtil;
import unnamed.NetworkUtil;
import unnamed.PageName;
import unnamed.UserInfo;

@PageName(name = "CgBrowserActivity")
public class CgBrowserActivity extends CgBaseActivity {

    private String url;
    private Map<String, String> headers = new HashMap<String, String>();
    private WebView webView;

    public static String buildUrl(CgBrowserActivity activity, Uri uri) {
        // Delegates to the private appendAuthParams so code outside the class can build URLs
        // carrying the user's parameters.
        return activity.appendAuthParams(uri);
    }

    public static Map getHeaders(CgBrowserActivity instance) {
        return instance.headers;
    }

    public static WebView getWebView(CgBrowserActivity instance) {
        return instance.webView;
    }

    // =============================================================================================
    // activity data/ui
    // =============================================================================================
    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On either failure the activity finishes without a layout, leaving webView null.
        if (!hasValidUrl()) {
            CreditGuardSdk.showToast(R.string.cg_bad_url);
            finish();
        } else if (!NetworkUtil.isNetworkConnected(this.getApplicationContext())) {
            CreditGuardSdk.showToast(R.string.cg_networkOffline);
            finish();
        } else {
            // Must come before createBaseView, which looks up the WebView in this layout.
            this.setContentView(R.layout.cg_act_browser);
            createBaseView();
        }
    }

    private boolean hasValidUrl(){
        // Stores the extra even when it fails the check; a null value or a scheme other than
        // http/https returns false.
        this.url = getIntent().getStringExtra("extra-start-url");
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * @return 返回应用加载的URL
     */
    @JsAccessible
    public String getParam() {
        return url;
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first; the keyboard is hidden afterwards.
        super.onBackPressed();

        hideKeyboard();
    }

    // =============================================================================================
    // helper function
    // =============================================================================================
    private void fillHeaders() {
        // The map is reused. Each header is put only when its value is present (uid positive,
        // strings non-empty), so missing values are left out rather than sent empty.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        final UserInfo userInfo = CreditGuardSdk.getUserInfo();
        long uid = userInfo.getUid();
        if (uid > 0) {
            headers.put("X-UID", String.valueOf(uid));
        }
        String token = userInfo.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("X-ACCESS-TOKEN", token);
        }
        String dId = userInfo.getDeviceId();
        if (!TextUtils.isEmpty(dId)) {
            headers.put("X-DEVICEID", dId);
        }

        String mc = userInfo.getMc();
        if (!TextUtils.isEmpty(mc)) {
            headers.put("X-MC", mc);
        }

        String appVer = userInfo.getAppVersion();
        if (!TextUtils.isEmpty(appVer)) {
            headers.put("X-APPVER", appVer);
        }

        String platform = userInfo.getPlatform();
        if (!TextUtils.isEmpty(platform)) {
            headers.put("X-PLATFORM", platform);
        }
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();

        // required settings
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // removeJavascriptInterface exists from HONEYCOMB on, hence the guard.
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setNeedInitialFocus(true);

        settings.setDomStorageEnabled(true);

        // Appends the SDK suffix to the WebView's default agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + CreditGuardSdk.getUserAgentSuffix());
        webView.setWebViewClient(new BrowserWebViewClient(this));
    }

    private String appendAuthParams(Uri uri) {
        if (uri == null) return "";

        StringBuilder urlBuilder = new StringBuilder(uri.toString());
        String query = uri.getQuery();
        UserInfo userInfo = CreditGuardSdk.getUserInfo();
        if (uri.getQueryParameter("access_token") == null) {
            urlBuilder.append(query == null ? "?" : "&");
            urlBuilder.append("access_token=").append(userInfo.getAccessToken());
            query = "";
        }

        if (uri.getQueryParameter("platform") == null) {
            urlBuilder.append(query == null ? "?" : "&");
            urlBuilder.append("platform=").append(userInfo.getPlatform());
            query = "";
        }

        if (uri.getQueryParameter("version") == null) {
            urlBuilder.append(query == null ? "?" : "&");
            urlBuilder.append("version=").append(userInfo.getAppVersion());
            query = "";
        }

        if (uri.getQueryParameter("mc") == null) {
            urlBuilder.append(query == null ? "?" : "&");
            urlBuilder.append("mc=").append(userInfo.getMc());
        }

        return urlBuilder.toString();
    }

    void createBaseView() {
        // Not an override of the base class's private createBaseView. Settings, client and headers
        // are all in place before the first load so that it uses them.
        webView = (WebView) findViewById(R.id.webView);

        setupWebView();
        fillHeaders();
        LogUtil.debug("CgBrowserActivity", "first load url = " + url);
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            // WebView.onResume and onPause are called only above HONEYCOMB, while timers resume
            // and pause on every version; pauseTimers affects all WebViews in the process.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }

            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }

            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // Detaches children and the client, clears the in-memory cache (false keeps disk
            // files), destroys the view and drops the reference so later callbacks see null.
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }
    }

}
