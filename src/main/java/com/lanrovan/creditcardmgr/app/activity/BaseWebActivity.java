/*
 * Base for screens built around a WebView. onCreate sets the layout and initLayout binds the views
 * and configures the WebView; loadInitialUrl then asks the subclass whether to skip the first
 * load. handleUrlScheme consumes lanrovan and lanrovanInternal URLs for closing, sharing and
 * repayment, and opens any URL with popup=1 in a new activity. All loads send the single headers
 * map returned by getRequestHeaders.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.lanrovan.creditcardmgr.R;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.pay.data.RepaymentInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.ImportDoneEvent;
import unnamed.IntentHelper;
import unnamed.JsBridge;
import unnamed.JsChromeClient;
import unnamed.JsHandler;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PageClient;
import unnamed.RepayCallback;
import unnamed.ShareHelper;
import unnamed.StringUtils2;
import unnamed.WebUrls;

public abstract class BaseWebActivity extends BaseActivity implements View.OnClickListener {
    public WebView webView = null;

    private View retryContainer = null;

    protected View loadingView = null;

    private Button retryButton = null;

    private boolean backEnabled = true;

    private boolean showCloseButton = false;

    private boolean loaded = false;

    private String currentUrl;

    private Handler handler = new Handler();

    private final int timeoutMs = 1000;

    private boolean shareEnabled = false;

    /**
     * getRequestHeaders returns this same instance, so entries a subclass adds are sent with every
     * later load and reload.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    private boolean reloadPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        // bindWebView must run before configureWebSettings, which dereferences webView.
        initLayout();
        loadInitialUrl();
    }

    protected void initLayout() {
        configureActionBar();
        bindWebView();
        configureWebSettings();
        bindRetryViews();
    }

    /**
     * Read during onCreate. The close variant shows the more icon and hides the left item;
     * otherwise the right item is hidden.
     */
    protected void configureActionBar() {
        if (showCloseButton) {
            getNavigator().setRightItem(R.id.action_more, 0, R.drawable.ic_action_more);
            getNavigator().setLeftItemVisible(false);
        } else {
            getNavigator().setRightItemVisible(false);
        }
    }

    private void bindWebView() {
        webView = (WebView) findViewById(R.id.webview);
    }

    @SuppressWarnings("deprecation")
    protected void configureWebSettings() {
        WebSettings websettings = webView.getSettings();
        websettings.setGeolocationEnabled(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setBlockNetworkImage(false);
        websettings.setSupportZoom(true);
        websettings.setUseWideViewPort(true);
        websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setAppCacheEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setDatabaseEnabled(true);
        websettings.setAllowFileAccess(true);
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String ua = websettings.getUserAgentString();
        ua = ua + buildUserAgentSuffix();
        websettings.setUserAgentString(ua);
        websettings.setTextSize(WebSettings.TextSize.NORMAL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            websettings.setDisplayZoomControls(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new PageClient(this));
        new JsBridge(new JsHandler(this));
        // The chrome client registers under the name local_obj, the object that requestPageTitle's
        // script calls.
        webView.setWebChromeClient(new JsChromeClient("local_obj", JsBridge.class));
    }

    protected void bindRetryViews() {
        retryContainer = findViewById(R.id.retry_container);
        retryButton = (Button) retryContainer.findViewById(R.id.retry);
        loadingView = findViewById(R.id.loading_container);
        retryButton.setOnClickListener(this);
    }

    /**
     * Produces text such as " lanrovan/<version> platform/20 net/wifi mc/<channel>"; network type
     * 1 maps to wifi and any other value to 3g.
     */
    private String buildUserAgentSuffix() {
        StringBuilder builder = new StringBuilder();
        builder.append(" lanrovan/").append(IntentHelper.getVersionName())
                .append(" platform/").append("20")
                .append(" net/")
                .append(NetworkUtils.getNetworkType(getContext()) == 1 ? "wifi" : "3g")
                .append(" mc/").append(AppContext.getMarketChannel());
        return builder.toString();
    }

    /**
     * The initial load happens only when the subclass returns false.
     */
    private void loadInitialUrl() {
        if (!shouldReloadWithHeaders(getRequestHeaders())) {
            webView.loadUrl("", getRequestHeaders());
        }
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }

    protected void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url, getRequestHeaders());
        }
    }

    /**
     * Prefers currentUrl and falls back to the URL the view is showing; reloading clears
     * reloadPending.
     */
    public void reload() {
        if (webView != null) {
            reloadPending = false;
            String url = currentUrl != null ? currentUrl : webView.getUrl();
            webView.loadUrl(url, getRequestHeaders());
        }
    }

    public boolean handleUrlScheme(WebView view, String url) {
        Uri uri = Uri.parse(url);
        Logger.info("consumptionRequest", uri.toString());
        if ("lanrovan".equals(uri.getScheme())) {
            if ("close".equals(uri.getHost())) {
                // The current page URL decides whether closing also posts ImportDoneEvent, as it
                // does for a page whose URL contains repayment.
                String tUrl = view.getUrl();
                if (tUrl.contains("repayment")) {
                    AppContext.getEventBus().post(new ImportDoneEvent());
                }
                finish();
                return true;
            } else if ("share".equals(uri.getHost())) {
                String title = uri.getQueryParameter("title");
                String shareToUrl = uri.getQueryParameter("url");
                String description = uri.getQueryParameter("desc");
                String type = uri.getQueryParameter("type");
                if (!StringUtils2.isNullOrEmpty((CharSequence) type)
                    && type.equals("1")) {
                    ShareHelper.shareToSession(BaseWebActivity.this, description, shareToUrl, title);
                }else if (!StringUtils2.isNullOrEmpty((CharSequence) type)
                        && type.equals("2")) {
                    ShareHelper.shareToTimeline(BaseWebActivity.this, description, shareToUrl, title);
                }
                return true;
            } else if ("wechatRepayment".equals(uri.getHost())) {
                // Only a page of the app's own hosts may start a repayment.
                if (WebUrls.isAppHost(view.getUrl())) {
                    RePayController.repay(parseRepaymentInfo(uri),new RepayCallback(this));
                }
                return true;
            }
        } else if ("lanrovanInternal".equalsIgnoreCase(uri.getScheme())) {
            if ("closeHome".equalsIgnoreCase(uri.getHost())) {
                // Calls BaseActivity's onBackPressed directly, skipping any override in
                // subclasses.
                super.onBackPressed();
                return true;
            }
        }
        // Applies to any scheme, so an ordinary http link with popup=1 opens in a new activity
        // instead of this view.
        if ("1".equalsIgnoreCase(uri.getQueryParameter("popup"))) {
            openPopupPage(url);
            return true;
        }
        return false;
    }

    /**
     * Both targets receive the URL as from_url, and only the gdgel entry page also gets
     * show_close.
     */
    protected void openPopupPage(String url) {
        if (url.contains("activity/gdgel/enter")) {
            Intent intent = new Intent(this, GuangdaWvActivity.class);
            intent.putExtra("from_url", url);
            intent.putExtra("show_close", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NormalWvActivity.class);
            intent.putExtra("from_url", url);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                reload();
                break;
            default:
                break;
        }
    }

    private void requestPageTitle() {
        // Runs script in the page that passes the first title element's text to
        // local_obj.showTitle.
        loadUrl("javascript:window.local_obj.showTitle(document.getElementsByTagName('title')[0].innerText);");
    }

    /**
     * A parameter missing from the URI leaves its field null, and a null uri gives an empty info.
     */
    private RepaymentInfo parseRepaymentInfo(Uri uri) {
        RepaymentInfo info = new RepaymentInfo();
        if (uri != null) {
            info.card_tail = uri.getQueryParameter("cardTail");
            info.card_name = uri.getQueryParameter("cardName");
            info.amount = uri.getQueryParameter("repayAmount");
            info.bank_alias = uri.getQueryParameter("bankAlias");
            info.partner_id = uri.getQueryParameter("partnerId");
            info.time_stamp = uri.getQueryParameter("timeStamp");
        }
        return info;
    }

    /**
     * Called once during onCreate with the shared headers; returning true skips the initial load.
     */
    public abstract boolean shouldReloadWithHeaders(Map<String, String> headers);

    public abstract void onPageStarted(WebView webView, String url);

    public abstract void onPageFinished(WebView webView, String url);
}
