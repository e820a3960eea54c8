/*
 * Shows a start URL in a dialog-style WebView and turns special links from the page into native
 * actions: login and re-login, photo capture or gallery pick with upload, fund buy and redeem
 * screens, popups and JavaScript callbacks. onCreate reads the URL, builds the views and calls
 * initWebView, which configures the WebView and runs the same login checks that shouldHandleUrl
 * applies to later links. Actions that need a result are started with startActivityForResult, and
 * onActivityResult answers the page through wacClient_callback or a file-chooser callback.
 * pendingUrl holds an action that is waiting on login or authorization, and shouldHandleJsAction
 * replays it once that step succeeds.
 */
package com.jalvotra.financessdk.app.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.FinanceService;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.BaseActivity;
import com.jalvotra.financessdk.data.FundData;
import com.jalvotra.financessdk.data.FundTradeData;
import com.lanrovan.finance.useraccount.models.UserAccountModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.BaseChromeClient;
import unnamed.BaseWebViewClient;
import unnamed.DialogUtils;
import unnamed.FileConstants;
import unnamed.FundUrlChecker;
import unnamed.ImageUtils;
import unnamed.IntentFactory;
import unnamed.JsActionReceiver;
import unnamed.JsBridge;
import unnamed.LoadingDialog;
import unnamed.Logger2;
import unnamed.LoginCallback;
import unnamed.NetworkUtils;
import unnamed.ResponseHandle;
import unnamed.SchemeUtils;
import unnamed.StringUtils3;
import unnamed.TakePhotoParams;
import unnamed.UploadTask;
import unnamed.UrlBuilder;
import unnamed.UrlHandler;
import unnamed.UserPreferences;
import unnamed.WebViewUtils;

/**
 * 广告显示页
 */
public class AdDialogActivity extends BaseActivity implements
        View.OnClickListener, DownloadListener {
    /**
     * This receiver is registered for the local JS action broadcast in onCreate and unregistered
     * in onDestroy.
     */
    private JsActionReceiver jsActionReceiver = new JsActionReceiver(this, null);
    /**
     * 记录是否忽略回调
     */
    private boolean ignoreCallback;

    /**
     * 记录是否禁用回退
     */
    private boolean backDisabled;

    /**
     * 传入的起始URL
     */
    protected String startUrl = "";

    /**
     * Shown and hidden only through setLoadingVisibility, which tolerates a null layout.
     */
    protected LinearLayout loadingLayout;
    /**
     * Becomes visible when there is no network at start or when any load or SSL error is reported.
     * A tap on it triggers a reload.
     */
    public LinearLayout loadingErrorLayout;
    public WebView webView;
    /**
     * Built once in initWebView. The same map is sent with every loadUrl call that carries
     * headers.
     */
    HashMap<String, String> requestHeaders;
    /**
     * Tapping this records a tracking event before the activity closes. Tapping the surrounding
     * container closes it without tracking.
     */
    protected View closeButton;
    protected View adContainer;

    // JS 请求 Camera，Gallery 所需文件路径
    private TakePhotoParams takePhotoHelper;
    /**
     * This is a fresh name for each camera or gallery request. onActivityResult uses it to find
     * the temp file: it deletes the file on cancel and fills it from the gallery on success.
     */
    private String tempFileName;
    /**
     * This is the file that startUpload sends. For code 106 the camera writes into it, and for
     * code 107 saveGalleryImage fills it.
     */
    private File tempFile;

    // 待处理链接，用于登录后处理
    String pendingUrl;
    /**
     * Not read or written by any of the methods shown.
     */
    String currentUrl;
    /**
     * 为true时，登录失败或交易未完成不关闭页面
     */
    boolean finishOnResultFailure = false;
    /**
     * 是否登录完成后跳过登录检查
     */
    boolean skipLoginCheck = false;
    /**
     * 标记是否加载失败
     */
    private boolean loadFailed = false;
    /**
     * 重新加载web
     */
    private boolean reloading = false;
    /**
     * 是否显示loading
     */
    boolean loadingVisible = false;

    /**
     * Messages 10 and 11 control the loading layout. Message 10 only takes effect while
     * loadingVisible is true, so a late show request cannot show the layout after loading has been
     * marked as done.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler loadingHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so views are not touched on a
            // closing activity.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 10:
                    if (loadingVisible) {
                        setLoadingVisibility(View.VISIBLE);
                    }
                    break;
                case 11:
                    setLoadingVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * startUpload hands this handler to UploadTask. Message codes 0 to 4 map to showing or hiding
     * the progress dialog and to toasts for success, failure and no network. Any other code is
     * ignored.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler actionHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Dialogs and toasts are not shown once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    showUploadProgress();
                    break;
                case 1:
                    hideUploadProgress();
                    break;
                case 2:
                    AppManager.getToaster().showWithIcon(
                            AppManager.getContext().getString(
                                    R.string.fin_sdk_update_picture_success),
                            R.drawable.fin_sdk_icon_success);
                    break;
                case 3:
                    AppManager.getToaster().show(
                            AppManager.getContext().getString(
                                    R.string.fin_sdk_update_picture_error));
                    break;
                case 4:
                    AppManager.getToaster().show(
                            AppManager.getContext().getString(R.string.fin_sdk_txtNoNetworkPrompt));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This layout is used by onCreate; a subclass can return a different one.
     */
    public int getLayoutResId() {
        return R.layout.fin_sdk_ad_dialog_activity;
    }

    /**
     * 获取传入的URL
     * 
     * @return String
     */
    protected String getFromUrl() {
        Intent intent = getIntent();
        // The from_url extra. A missing extra becomes an empty string, so onCreate's emptiness
        // check covers both a missing and a blank URL.
        String s = intent.getStringExtra("from_url");
        return s == null ? "" : s;
    }

    /**
     * When true, onBackPressed closes the activity instead of stepping back through the WebView
     * history.
     */
    public void setBackDisabled(boolean value) {
        backDisabled = value;
    }

    public void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
        loadingErrorLayout = (LinearLayout) findViewById(R.id.llLoadingError);
        webView = (WebView) findViewById(R.id.webView);
        closeButton = findViewById(R.id.btnClose);
        adContainer = findViewById(R.id.fin_sdk_ad_dialog_container);

        // onClick tells these three views apart by their IDs.
        closeButton.setOnClickListener(this);
        loadingErrorLayout.setOnClickListener(this);
        adContainer.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        startUrl = getFromUrl();

        // With no URL there is nothing to show. The activity finishes before the views, the
        // WebView or the receiver are set up.
        if (TextUtils.isEmpty(startUrl)) {
            finish();
            return;
        }
        // initViews must run first, because initWebView uses webView and loadingErrorLayout.
        initViews();
        initWebView();
        registerJsReceiver();
    }

    private void registerJsReceiver() {
        // The receiver only gets broadcasts with this exact action, and only through
        // LocalBroadcastManager, which is in-process.
        IntentFilter intentFilter = new IntentFilter("lanrovan_finance_web_js_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(jsActionReceiver, intentFilter);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.llLoadingError) {
            // reloading blocks repeated taps from starting overlapping reloads while the flag is
            // set.
            if (!reloading) {
                reloading = true;
                webView.reload();
            }
        } else if (id == R.id.fin_sdk_ad_dialog_container) {
            finish();
        } else if (id == R.id.btnClose) {
            // Defaults to 1 when there is no intent or the extra_from_type extra is missing. The
            // value is sent as a string to both trackers.
            int type = 1;
            if(getIntent() != null) {
                type = getIntent().getIntExtra("extra_from_type", 1);
            }
            AppManager.getTracker().track(5316, Integer.toString(type));
            AppManager.getTracker().track("close_pop_window", AppUtils.buildEventParams(Integer.toString(type)));
            finish();
        }
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onBackPressed() {
        // This also closes the activity when the WebView has no history, for example on the start
        // page.
        if (backDisabled || !webView.canGoBack()) {
            finish();
        } else {
            webView.goBack();
        }
    }

    /**
     * 小米机型使用软件绘制WebView
     */
    protected void applyXiaomiLayerFix(WebView webView) {
        // The software layer type is used only on HONEYCOMB or later, where setLayerType exists,
        // and only when Build.BRAND matches the fixed brand string, ignoring case.
        if ((null != webView) && ("Xiaomi".equalsIgnoreCase(Build.BRAND))
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 初始化WebView并加载传入的URL
     */
    protected void initWebView() {
        // The error layout starts visible when there is no connection, so the user can tap it to
        // retry.
        loadingErrorLayout.setVisibility(NetworkUtils.isConnected() ? View.GONE
                : View.VISIBLE);
        applyXiaomiLayerFix(webView);
        // ignoreCallback is reset here so that the first activity result after setup calls the
        // page's callback.
        ignoreCallback = false;
        requestHeaders = buildHeaders();

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        // The suffix is appended to the WebView's default user agent rather than replacing it.
        webSettings.setUserAgentString(
                webSettings.getUserAgentString() + buildUserAgentSuffix());
        webView.setDownloadListener(this);
        // The chrome client is built with the name "web" and the JsBridge class; how it uses them
        // is decided inside BaseChromeClient.
        webView.setWebChromeClient(new BaseChromeClient(this, "web", JsBridge.class) {

            // The page's chooser callback is wrapped by singlePick and stored in filePathCallback.
            // Returning true takes over the request, so the callback must be answered later in
            // onActivityResult for request code 108, with a file URI or null.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                    FileChooserParams params) {
                // 相册选图后在108结果中回传给页面
                filePathCallback = singlePick(callback);
                AppUtils.startGallery(AdDialogActivity.this, 108);
                return true;
            }
        });
        webView.setWebViewClient(new BaseWebViewClient(this) {

            // The SSL error is recorded and the error layout is shown before the base class
            // handles the error.
            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                // 证书错误一律按加载失败处理
                loadFailed = true;
                loadingErrorLayout.setVisibility(View.VISIBLE);
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                loadFailed = true;
                loadingErrorLayout.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        // The start URL goes through the same checks as shouldHandleUrl, in the same order. Each
        // early return leaves the page unloaded until login finishes and also skips
        // WebViewUtils.applyDefaults.
        try {
            applyClientNavFlags(startUrl);
            Uri uri = Uri.parse(startUrl);
            if (isLanrovanHost(uri) && needsRelogin(uri)) {
                // skipLoginCheck is a one-shot pass set by a successful re-login. It is consumed
                // here without loading anything.
                if (skipLoginCheck) {
                    skipLoginCheck = false;
                } else {
                    loginThenLoad(startUrl, true);
                }
                return;
            } else if (needsLogin(uri) && !AppManager.getAppInfo().isLoggedIn()) {
                // The start URL becomes pendingUrl, and the login callback loads it after a
                // successful login.
                loginThenLoad(startUrl, false);
                return;
            } else if (isTokenFailure(uri)) {
                AppManager.getLoginManager().relogin(this);
                return;
            } else if (!shouldHandleJsAction(webView, startUrl)) {
                webView.loadUrl(startUrl, requestHeaders);
                Logger2.debug("visit URL", startUrl);
            }
        } catch (Exception ex) {
            // If any check above throws, for example while parsing, the URL is simply loaded with
            // headers.
            webView.loadUrl(startUrl, requestHeaders);
        }
        WebViewUtils.applyDefaults(webView);
    }

    /**
     * 构建UA
     * 
     * @return user agent suffix
     */
    private String buildUserAgentSuffix() {
        // Example suffix: " <name>/<version> platform/<p> net/wifi mc/<code>". The net token is
        // "3g" for every connection that is not WiFi.
        StringBuffer sb = new StringBuffer();
        sb.append(" lanrovan/").append(AppManager.getAppInfo().getAppVersion());
        sb.append(" platform/").append(AppManager.getAppInfo().getPlatform());
        sb.append(" net/").append(NetworkUtils.isWifi() ? "wifi" : "3g");
        sb.append(" mc/").append(AppManager.getAppInfo().getMcCode());
        return sb.toString();
    }

    /**
     * Either of the two query parameters set to "0", ignoring case, hides the title view. Any
     * other value or a missing parameter leaves it shown.
     */
    private void applyClientNavFlags(String url) {
        // 判断是否隐藏
        Uri uri = Uri.parse(url);
        String clientNav = uri.getQueryParameter("lanrovanClientNav");
        if (null != clientNav && "0".equalsIgnoreCase(clientNav)) {
            hideTitleBar();
        }

        final String clientNavStrange = uri
                .getQueryParameter("wacaiclientNav");
        if (null != clientNavStrange && "0".equalsIgnoreCase(clientNavStrange)) {
            hideTitleBar();
        }
    }

    protected void hideTitleBar() {
        // This assumes the current layout contains a view with the ID title.
        findViewById(R.id.title).setVisibility(View.GONE);
    }

    /**
     * 设置Loading显示状态
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visibility);
        }
    }

    /**
     * 浏览器网页下载
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // A download opens the URL with ACTION_VIEW through the overridden startActivity, so it
        // also produces a result with code 10000. A missing handler app is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception ex) {
            // Nothing.
        }
    }

    /**
     * Both page hooks are empty here; they are public and can be overridden.
     */
    public void onWebPageFinished(WebView view, String url) {
    }

    public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * 拦截返回键按下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A BACK key press is reported as handled whatever super returns. Any other key is
        // reported as handled only when super handles it.
        return super.onKeyDown(keyCode, event) || keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 是否为自有站点
     */
    public static boolean isLanrovanHost(Uri uri) {
        // A URL counts as its own site when it has a host and either debug mode is on, where any
        // host passes, or the host matches one of the three fixed domains through isHostOf.
        return (uri != null) && (uri.getHost() != null)
                && (AppManager.isDebug() || isHostOf(uri.getHost(), "lanrovan.com")
                || isHostOf(uri.getHost(), "wacaiyun.com")
                || isHostOf(uri.getHost(), "jalvotra-inc.com"));
    }

    private static boolean isHostOf(String host, String domain) {
        // The host must equal the domain or end with a dot plus the domain. With domain
        // example.com, "a.example.com" matches but "notexample.com" does not.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private boolean needsZInfo(Uri uri) {
        // Intercept url with specified query param "1"
        return ("1".equalsIgnoreCase(uri.getQueryParameter("need_zinfo")));
    }

    /**
     * This is true for need_login=1, ignoring case, or when the text needlogin appears anywhere in
     * the full URL, including the path.
     */
    private boolean needsLogin(Uri uri) {
        // Intercept url with specified query param 1
        return ("1".equalsIgnoreCase(uri.getQueryParameter("need_login")))
                || uri.toString().contains("needlogin");
    }

    /**
     * A plain substring test on the whole URL string.
     */
    private boolean needsRelogin(Uri uri) {
        // Intercept url with Re-Login action
        return uri.toString().contains("relogin");
    }

    /**
     * 回调处理
     */
    public boolean shouldHandleUrl(WebView view, String url) {
        // The checks run in a fixed order and the first match wins. A close scheme finishes the
        // activity. Then come re-login, login when not logged in, token failure, fund links,
        // popup=1, and callback links. Returning false lets the WebView load the URL itself.
        if (!TextUtils.isEmpty(url)) {
            // Intercept Lanrovan Client-specified url
            Uri uri = Uri.parse(url);
            /* 处理关闭请求 */
            if (SchemeUtils.isLanrovanScheme(uri) && "close".equalsIgnoreCase(uri.getHost())) {
                finish();
                return true;
            }
            // On re-login the start URL is loaded again, not the intercepted URL.
            if (isLanrovanHost(uri) && needsRelogin(uri)) {
                if (skipLoginCheck) {
                    skipLoginCheck = false;
                    // After a successful re-login, skipLoginCheck makes the next re-login URL load
                    // normally, once.
                    return false;
                } else {
                    loginThenLoad(startUrl, true);
                }
                return true;
            } else if (needsLogin(uri) && !AppManager.getAppInfo().isLoggedIn()) {
                loginThenLoad(url, false);
                return true;
            } else if (isTokenFailure(uri)) {
                AppManager.getLoginManager().relogin(AdDialogActivity.this);
                return true;
            } else if (FundUrlChecker.isFundUrl(uri) && isAppOnForeground()) {
                Intent intent = IntentFactory.createFundIntent(this, url);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
                return true;
            } else if ("1".equalsIgnoreCase(uri.getQueryParameter("popup"))) {
                openWebPage(this, url);
                return true;
            }
            // 最后处理回调消息
            else if (isCallbackUri(uri)) {
                String function = uri.getQueryParameter("function");
                // The function name must look like a JavaScript identifier path: for example
                // app.onInfo passes, while alert(1) fails because of the parentheses. The current
                // page must also be on its own host. A link that fails either test is still
                // consumed, but no script runs.
                if (function == null || !function.matches("[A-Za-z_$][\\w$.]*")
                        || !isLanrovanHost(Uri.parse(String.valueOf(webView.getUrl())))) {
                    return true;
                }
                StringBuffer sb = new StringBuffer();
                // The named function is called on window.top with the client info as one quoted
                // string argument. try/catch keeps a missing function from raising an error in the
                // page.
                sb.append("javascript:try{window.top.");
                sb.append(function);// JS函数名
                sb.append("('").append(AppUtils.getClientInfo()).append("')");// JS参数
                sb.append("}catch(e){}");
                webView.loadUrl(sb.toString());
                return true;
            }
        }
        return false;
    }

    private void openWebPage(Activity from, String url) {
        try {
            // Only URLs on its own host get the client info added. A parse or build error leaves
            // the URL as it was.
            if (isLanrovanHost(Uri.parse(url))) {
                url = UrlBuilder.buildUrl(url, null, null, null, AppUtils.getClientInfo());
            }
        } catch (Exception ex) {
            // Invalid url
        }
        // The popup page is opened in WebBaseActivity through the overridden startActivity, so it
        // also reports back with code 10000.
        final Intent intent = AppUtils.createIntent(from, WebBaseActivity.class);
        intent.putExtra("from_url", url);
        startActivity(intent);
    }

    /**
     * 是否含有登录失败的Token
     */
    private boolean isTokenFailure(Uri uri) {
        return ("1".equalsIgnoreCase(uri.getQueryParameter("token_failure")));
    }

    /**
     * This always returns true here; subclasses can override it to gate fund links in
     * shouldHandleUrl.
     */
    protected boolean isAppOnForeground() {
        return true;
    }

    /**
     * 返回后重新调用RequestCode
     */
    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity call from this activity becomes a request for a result with
        // code 10000. onActivityResult runs for it too, which triggers wacClient_callback with
        // status 0 or 1. That code has no case in the switch.
        startActivityForResult(intent, 10000);
    }

    /**
     * *****返回结果处理*******
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ContentResolver cr;
        Cursor cursor = null;

        // 数据统计
        if (requestCode == 101) {
            // Buy (101) and redeem (102) results are tracked as "1" for RESULT_OK and "0" for
            // anything else, cancel included.
            String code = resultCode == Activity.RESULT_OK ? "1" : "0";
            AppManager.getTracker().track(5486, code);
            AppManager.getTracker().track("btn_fund_buy_result", AppUtils.buildEventParams(code));
        } else if (requestCode == 102) {
            String code = resultCode == Activity.RESULT_OK ? "1" : "0";
            AppManager.getTracker().track(5489, code);
            AppManager.getTracker().track("btn_fund_reedem_result", AppUtils.buildEventParams(code));
        }

        // 判断处理结果
        if (resultCode != Activity.RESULT_OK) {
            // A failed buy or redeem closes the activity unless finishOnResultFailure is set. In
            // that case the failure falls through to the generic handling below.
            if (!finishOnResultFailure
                    && (requestCode == 101 || requestCode == 102)) {
                finish();
            } else {
                // ignoreCallback suppresses a single callback and is then cleared, so the
                // following result calls the page again.
                if (!ignoreCallback) {
                    webView.loadUrl("javascript:wacClient_callback({status:0});");
                } else {
                    ignoreCallback = false;
                }

                // A cancelled camera (106) or gallery (107) request deletes the temp file that was
                // reserved for it.
                if ((requestCode == 106
                        || requestCode == 107)
                        && tempFileName != null && tempFileName.length() > 0) {
                    this.tempFile = AppUtils.getTempFile(tempFileName);
                    if (this.tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }

                // 取消选图时页面得到空结果
                if (requestCode == 108 && filePathCallback != null) {
                    // A cancelled pick still answers the page's chooser, with null.
                    filePathCallback.onReceiveValue(null);
                }
            }
        } else {
            if (!ignoreCallback) {
                webView.loadUrl("javascript:wacClient_callback({status:1});");
            } else {
                ignoreCallback = false;
            }

            // Results with RESULT_OK are handled by request code here. 106 uploads the camera file
            // and 107 copies the picked image into the temp file before uploading. 104 and 105
            // replay pendingUrl, and 108 answers the file chooser.
            switch (requestCode) {
                case 106:
                    startUpload();
                    break;
                case 107:
                    // The upload only starts when saveGalleryImage reports success.
                    if (AppUtils.saveGalleryImage(this, data.getData(), tempFileName)) {
                        startUpload();
                    }
                    break;
                // 104 and 105 are returned by authorization screens. pendingUrl is then replayed,
                // so for example a buy action runs again now that authorization may pass.
                case 104:
                    // 认证后重新调用操作行为
                    shouldHandleJsAction(webView, pendingUrl);
                    break;
                case 105:
                    // 认证后重新调用操作行为
                    shouldHandleJsAction(webView, pendingUrl);
                    break;
                case 108:
                    // When the result has no data or there is no chooser callback, only a toast is
                    // shown and the chooser is not answered.
                    if (data != null && filePathCallback != null) {
                        try {
                            cr = getContentResolver();
                            Uri uri = data.getData();
                            // The content URI is resolved through MediaStore's DATA column to get
                            // a file path. A cursor with no rows sends nothing back.
                            cursor = cr.query(uri, null, null, null, null);
                            if ((cursor != null) && (cursor.moveToFirst())) {
                                // Save a copy of the picked photo
                                String path = cursor.getString(
                                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                // A copy goes to the image directory as web.jpg, and the original
                                // path is handed back to the page as a file URI.
                                ImageUtils.copyImage(path,
                                        FileConstants.IMAGE_DIR + "web"
                                                + ".jpg");
                                filePathCallback.onReceiveValue(Uri.fromFile(new File(
                                        path)));
                            }
                        } catch (Exception ignored) {

                            // 失败时返回空结果
                            filePathCallback.onReceiveValue(null);
                        } finally {
                            // The cursor is closed on every path, including after an exception.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else {
                        AppManager.getToaster().show(
                                this.getResources().getString(R.string.fin_sdk_getPhotoFailed));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is set by onShowFileChooser and used only for request code 108 in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;

    /**
     * 重写JS请求行为
     */
    public boolean shouldHandleJsAction(WebView view, String url) {
        // The URL host selects the action. Every branch except the last else returns true,
        // including takephoto with an unknown type and a UrlHandler that fails.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            if ("takephoto".equalsIgnoreCase(uri.getHost())) {
                // takePhotoHelper is stored in a field because launchCamera, launchGallery and
                // startUpload read it later.
                takePhotoHelper = new TakePhotoParams(this, uri);
                if (takePhotoHelper.getType() == 1) {
                    launchGallery();
                } else if (takePhotoHelper.getType() == 2) {
                    launchCamera();
                } else if (takePhotoHelper.getType() == 3) {
                    // The dialog's first entry (which == 0) opens the camera and any other entry
                    // opens the gallery.
                    DialogUtils.showListDialog(this, R.array.TakePicType, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                launchCamera();
                            } else {
                                launchGallery();
                            }
                            dialog.dismiss();
                        }
                    });
                }

                // 基金购买
            } else if ("buy".equalsIgnoreCase(uri.getHost())) {
                doActionFundBuy(url);

                // 基金赎回
            } else if ("normalRedeem".equalsIgnoreCase(uri.getHost())) {
                doActionFundRedeem(url);
            } else if (SchemeUtils.isLanrovanScheme(uri)) {
                // When UrlHandler throws, the error screen is opened and the method still returns
                // true.
                try {
                    return new UrlHandler(this, url, true, 0).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(AppUtils.createIntent(this, PushPathErrorActivity.class));
                }
            } else if (isLanrovanHost(uri) && (needsZInfo(uri) || needsLogin(uri))) {
                // Own-site URLs flagged need_zinfo or need_login are loaded again through
                // UrlBuilder.buildUrl. The five flag names listed below and the client info go
                // into the call, and the result is loaded with headers.
                String injectedUrl;
                ArrayList<String> injectParams = new ArrayList<String>();
                injectParams.add("need_zinfo");
                injectParams.add("need_login");
                injectParams.add("needlogin");
                injectParams.add("relogin");
                injectParams.add("token_failure");
                injectedUrl = UrlBuilder.buildUrl(url, injectParams, null, null, AppUtils.getClientInfo());
                webView.loadUrl(injectedUrl, requestHeaders);
                Logger2.debug("visit URL", injectedUrl);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * JS调起照相机
     **/
    final void launchCamera() {
        // A new temp name and file are made for each request. onActivityResult uses them for code
        // 106 to upload or delete the capture.
        tempFileName = AppUtils.createTempName(); // 文件名
        tempFile = AppUtils.getTempFile(tempFileName);
        AppUtils.startCamera(this, tempFile, 106);
        // takePhotoHelper must already be set, which shouldHandleJsAction does before calling this
        // method.
        if (!TextUtils.isEmpty(takePhotoHelper.getMessage())) {
            AppManager.getToaster().showWithStyle(
                    takePhotoHelper.getMessage(), // message
                    0,
                    takePhotoHelper.getShowTime() // showTime
                    );
        }
    }

    /**
     * JS调起系统相册
     **/
    final void launchGallery() {
        // Only a temp file name is reserved here. The gallery result for code 107 is copied into
        // the file later by saveGalleryImage.
        tempFileName = AppUtils.createTempName();
        tempFile = AppUtils.getTempFile(tempFileName);
        AppUtils.startGallery(this, 107);
        if (!TextUtils.isEmpty(takePhotoHelper.getMessage())) {
            AppManager.getToaster().showWithStyle(takePhotoHelper.getMessage(), 0, takePhotoHelper.getShowTime());
        }
    }

    /**
     * 是否进入到回调请求
     */
    private boolean isCallbackUri(Uri uri) {
        // This is true only for a host equal to "callback", ignoring case. A null URI or a missing
        // host gives false.
        if (uri == null) {
            return false;
        }
        final String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return ("callback".equalsIgnoreCase(host));
    }

    /**
     * 执行登录操作
     * 
     * @param url 待处理链接
     */
    protected void loginThenLoad(String url, final boolean isTypeOfRelogin) {
        // pendingUrl must be set before login starts, because the callback reads the field, not
        // the argument.
        pendingUrl = url;
        AppManager.getLoginManager().login(this, new LoginCallback() {

            @Override
            public void onLoginResult(boolean succeeded, String message, Bundle extras) {
                // Only a re-login sets the one-shot skip flag, and it is set to the login outcome.
                if (isTypeOfRelogin)
                    skipLoginCheck = succeeded;
                // A failed login closes the activity unless finishOnResultFailure is true.
                if (!succeeded) {
                    if (!finishOnResultFailure) {
                        finish();
                    }
                } else {
                    // After login the pending URL is first tried as an intercepted link, then as a
                    // native action. Only if neither handles it is the URL loaded, with client
                    // info added and the custom headers.
                    if (!shouldHandleUrl(webView, pendingUrl)) {
                        if (!shouldHandleJsAction(webView, pendingUrl)) {
                            webView.loadUrl(UrlBuilder.buildUrl(pendingUrl, null, null, null,
                                    AppUtils.getClientInfo()), requestHeaders);
                        }
                    }
                }
            }
        });
    }

    /**
     * 上传工具
     */
    private Thread uploadThread;

    private LoadingDialog uploadProgressDialog;

    /**
     * The upload runs on a new thread each time. Its progress and outcome come back through
     * actionHandler.
     */
    private void startUpload() {
        uploadThread = new Thread(new UploadTask(actionHandler, tempFile, takePhotoHelper));
        uploadThread.start();
    }

    private void stopUpload() {
        // The thread is interrupted only while it is alive. Whether the upload stops depends on
        // UploadTask checking for interruption.
        if ((uploadThread != null) && (uploadThread.isAlive())) {
            uploadThread.interrupt();
        }
    }

    final void showUploadProgress() {
        // The dialog is created on first use and reused after that.
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new LoadingDialog(this, getResources().getString(
                    R.string.fin_sdk_txtUploadPictureWait));
        }
        uploadProgressDialog.show();
    }

    final void hideUploadProgress() {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }
    }

    /**
     * Each value except X-Resolution comes from AppManager's app info. X-Resolution is the
     * constant "4".
     */
    protected HashMap<String, String> buildHeaders() {
        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.put("X-Appver", AppManager.getAppInfo().getAppVersion());
        requestHeaders.put("X-Platform", AppManager.getAppInfo().getPlatform());
        requestHeaders.put("X-Mc", AppManager.getAppInfo().getMcCode());
        requestHeaders.put("X-Md", AppManager.getAppInfo().getMd());
        requestHeaders.put("X-App", AppManager.getAppInfo().getAppId());
        requestHeaders.put("X-Resolution", "4");
        return requestHeaders;
    }

    @Override
    public void onDestroy() {
        // The upload is stopped and its dialog dismissed before the activity goes away, so the
        // handler has nothing left to update.
        stopUpload();
        hideUploadProgress();
        unregisterJsReceiver();

        super.onDestroy();
    }

    private void unregisterJsReceiver() {
        LocalBroadcastManager.getInstance(AdDialogActivity.this).unregisterReceiver(jsActionReceiver);
    }

    /**
     * JS 调用：基金购买
     * 
     * 
     */
    private void doActionFundBuy(String url) {
        // When authorization is not yet confirmed, the buy is dropped for now. ensureAuthorized
        // has already started login or the account fetch that can lead to a replay.
        if (!ensureAuthorized(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String fName = uri.getQueryParameter("name");
            String fCode = uri.getQueryParameter("code");
            String fLeve = uri.getQueryParameter("leve");
            String fType = uri.getQueryParameter("type");
            String fPurc = uri.getQueryParameter("purc");
            String fChas = uri.getQueryParameter("chas");
            String fTpcn = uri.getQueryParameter("tpcn");
            String action = uri.getQueryParameter("buyaction");

            // The tracking value is "1" or "0" for logged in, joined to the fund code with a
            // semicolon, for example "1;000001".
            String sta = AppManager.getAppInfo().isLoggedIn() ? "1" : "0";
            AppManager.getTracker().track(5485, sta + ";" + fCode);
            AppManager.getTracker().track("btn_fund_buy", AppUtils.buildEventParams(sta, fCode));

            FundData fd = new FundData();
            // 基金名称
            fd.setFundName(fName);
            // 基金代码
            fd.setFundCode(fCode);
            // The buy action defaults to "P" when the buyaction parameter is missing or empty.
            if (StringUtils3.isNotEmpty(action)) {
                fd.setBuyAction(action);
            } else {
                fd.setBuyAction("P");
            }
            // toInt turns missing or non-numeric values into 0, so this block can only throw from
            // the FundData setters.
            try {
                fd.setChas(fChas);
                fd.setTpcn(fTpcn);
                // 基金相关参数
                fd.setFundType(toInt(fType));
                fd.setLevel(toInt(fLeve));
                fd.setPurc(toInt(fPurc));
            } catch (Exception ex) {
                Logger2.error("WebBaseActivity", "function:doActionFundBuy", ex);
            }

            // 跳转到购买界面
            Intent intent = AppUtils.createIntent(this, FundTradingActivity.class);
            intent.putExtra("extra_fund", fd);
            int type = 1;
            intent.putExtra("type", type);
            // startActivityForResult is called directly so the result keeps request code 101,
            // which the overridden startActivity would replace with 10000.
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            Logger2.error("WebBaseActivity", "function:doActionFundBuy", e);
        }
    }

    /**
     * 字符串转为int，空或非法时返回0
     */
    private int toInt(String value) {
        // Examples: "12" gives 12, null or "" gives 0, and "1.5" throws NumberFormatException,
        // which is caught and logged, so 0 is returned.
        int result = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = Integer.valueOf(value);
            }
        } catch (Exception ex) {
            Logger2.error("WebBaseActivity", "toInt:", ex);
        }
        return result;
    }

    /**
     * The cached preferences object is weakly held. getPrefs builds a new one when the old one has
     * been collected.
     */
    private WeakReference<UserPreferences> prefsRef;

    /**
     * 确保用户已授权
     * 
     * @param url 待处理URL
     * @return <code>true</code>以完成用户验证
     */
    private boolean ensureAuthorized(String url) {
        // This is true only for a logged-in user who has any one of three stored marks: temp auth,
        // bind, or a non-empty user_shumi_token. In every other case it returns false and starts
        // either login or an account fetch.
        boolean validated = false;

        if (checkLoggedIn(url)) {

            UserPreferences settings = getPrefs();

            // Debug mode logs only whether the token exists, not its value.
            if (AppManager.isDebug()) {
                Logger2.debug("WebBaseActivity", "USER_PERSON_TMEP_AUTH:"
                        + settings.getBoolean("user_person_temp_auth", false));
                Logger2.debug("WebBaseActivity", "USER_PERSON_CHECK_IS_BIND:"
                        + settings.getBoolean("user_person_check_is_bind", false));
                Logger2.debug("WebBaseActivity",
                        "USER_SHUMI_TOKEN:"
                                + (settings.getString("user_shumi_token", null) != null));
            }

            if (settings.getBoolean("user_person_temp_auth", false)
                    || settings.getBoolean("user_person_check_is_bind", false)
                    || StringUtils3.isNotEmpty(settings.getString("user_shumi_token",
                            null))) {
                validated = true;
            } else {
                // The account is fetched without waiting. The current call returns false either
                // way.
                fetchUserAccount(url);
            }
        }

        return validated;
    }

    /**
     * synchronized stops two threads from each creating and caching their own instance at the same
     * time.
     */
    final synchronized UserPreferences getPrefs() {
        UserPreferences prefs = prefsRef != null ? prefsRef.get() : null;
        if (prefs == null) {
            prefs = new UserPreferences(AppManager.getContext());
            prefsRef = new WeakReference<UserPreferences>(prefs);
        }
        return prefs;
    }

    /**
     * When not logged in, this starts the login flow with the URL as pendingUrl and returns false
     * at once.
     */
    private boolean checkLoggedIn(String url) {
        boolean isLoggedIn = false;
        if (AppManager.getAppInfo().isLoggedIn()) {
            isLoggedIn = true;
        } else {
            loginThenLoad(url, false);
        }
        return isLoggedIn;
    }

    protected void fetchUserAccount(final String url) {
        FinanceService.getInstance().getUserAccount(new ResponseHandle<UserAccountModel>() {
            @Override
            public void onSuccess(UserAccountModel result) {
                // A response that arrives after the activity started finishing is ignored.
                if (isFinishing()) {
                    return;
                }

                UserPreferences setting = getPrefs();
                SharedPreferences.Editor editor = setting.edit();

                // verify is stored as true only when it equals 1. Null text fields are stored as
                // empty strings.
                editor.putBoolean("user_verify",
                        result.verify == 1 ? true : false); // 是否完善信息
                editor.putBoolean("user_person_check_is_bind", result.bind); // 是否绑定
                editor.putString("user_name", StringUtils3.nullToEmpty(result.realName)); // 真实姓名
                editor.putString("user_idcard", StringUtils3.nullToEmpty(result.idNo)); // 身份证号
                editor.putString("user_finances_phone",
                        StringUtils3.nullToEmpty(result.mobile)); // 手机号
                editor.putString("user_finances_email",
                        StringUtils3.nullToEmpty(result.email)); // 邮箱
                editor.putInt("user_phone_is_verify",
                        result.mobileVerify); // 手机是否认证
                editor.putInt("user_email_is_verify",
                        result.emailVerify); // 邮箱是否认证
                editor.apply();

                // 判断是否授权成功，如果未成功
                if (!setting.getBoolean("user_person_check_is_bind", false)) {
                    // The bind flag that was just written is read back. Only while it is still
                    // false is the authorization screen opened, with request code 105, and a
                    // RESULT_OK from it replays pendingUrl.
                    Intent intent = AppUtils.createIntent(AdDialogActivity.this,
                            PersonInfoAuthActivity.class);
                    pendingUrl = url;
                    startActivityForResult(intent, 105);
                }
            }
        });
    }

    /**
     * JS 调用：基金赎回
     * 
     * 
     */
    private void doActionFundRedeem(String url) {
        // As with buy, the redeem waits for authorization or login to finish and is replayed
        // through pendingUrl.
        if (!ensureAuthorized(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            // 1.url参数获取
            String fName = uri.getQueryParameter("name");// 基金名称
            String fCode = uri.getQueryParameter("code"); // 基金代码
            String fShare = uri.getQueryParameter("usableRemainShare"); // 可用份额
            String fReceiveAccount = uri.getQueryParameter("bankAccount"); // 银行卡账户
            String fBankName = uri.getQueryParameter("bankName"); // 银行卡名称
            String fMode = uri.getQueryParameter("mode");
            uri.getQueryParameter("acco");
            String fTradeAccount = uri.getQueryParameter("tradeAccount"); // 交易账户
            // The redeem tracking event carries the bank name, which may be null.
            AppManager.getTracker().track(5488, fBankName);
            AppManager.getTracker().track("btn_fund_reedem", AppUtils.buildEventParams(fBankName));

            // 2.构建赎回数据
            FundTradeData data = new FundTradeData();

            // 基金名称
            data.setFundName(fName);
            // 基金代码
            data.setFundCode(fCode);
            // The setters run in order. A missing or non-numeric share throws on Float.valueOf,
            // which skips the mode setter. The error is logged and the intent is still sent with
            // the fields set so far.
            try {
                // 银行卡账户
                data.setBankAccount(fReceiveAccount);
                // 银行卡名称
                data.setBankName(fBankName);
                // 交易账户
                data.setTradeAccount(fTradeAccount);
                // 可用份额
                data.setUsableRemainShare(Float.valueOf(fShare));
                // Any mode above 0 becomes true. For example, "1" gives true and "0" gives false.
                data.setMode(Integer.valueOf(fMode) > 0);
            } catch (Exception ex) {
                Logger2.error("WebBaseActivity", "function:doActionFundRedeem", ex);
            }

            // 3.跳转到交易界面
            Intent intent = AppUtils.createIntent(this, FundTradingActivity.class);
            intent.putExtra("extra_fund", data);
            int type = 2;
            intent.putExtra("type", type);
            // Request code 102 routes the result to the redeem tracking and the failure handling
            // in onActivityResult.
            startActivityForResult(intent, 102);
        } catch (Exception e) {
            Logger2.error("WebBaseActivity", "function:doActionFundRedeem", e);
        }
    }

}
