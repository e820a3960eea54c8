package com.lanrovan.creditcardmgr.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.EmailParse;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppContext;
import unnamed.CreditCardApi;
import unnamed.Analytics;
import unnamed.ErrorHandler;
import unnamed.IntentHelper;
import unnamed.LoadingDialogHelper;
import unnamed.LoginProgressTask;
import unnamed.BindWebViewClient;
import unnamed.JsBridge;
import unnamed.Logger;
import unnamed.LoginHelper;
import unnamed.NetworkUtils2;
import unnamed.StringUtils2;
import unnamed.ViewUtil;

/**
 * 登录QQ邮箱
 */
public class BindEmailWebActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = BindEmailWebActivity.class.getSimpleName();
    private final int delayMillis = 1000;
    Timer timer;
    String email;
    private String password;
    private int fromSource;
    public WebView webView = null;
    private View panelView = null;
    protected View progressView = null;
    private boolean enabled = true;
    private boolean pending = false;
    private boolean cookieChecked = false;
    private String loginUrl;
    private Button bindButton = null;
    private boolean timerScheduled = false;
    private int mobilePageCount = 0;
    private String sid = null;
    private Handler handler = new Handler();
    private boolean submitted = false;

/**
 * Called when the activity is first created.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_login);

        init();

        if (!loadBindPage(getHeaders())) {
            webView.loadUrl("", getHeaders());
        }
        }

    protected void init() {
        // 初始化界面标题和按钮等
        initActionBar();
        // 初始化WebView
        findWebView();
        configureWebView();
        initPanelViews();
        clearCookies();

        email = getIntent().getStringExtra("qq_email_username");
        password = getIntent().getStringExtra("qq_email_pwd");
        fromSource = getIntent().getIntExtra("from", 0);
    }

    private void findWebView() {
        webView = (WebView) findViewById(R.id.wv_email);
    }

    public boolean loadBindPage(Map<String, String> headers) {
        webView.loadUrl("https://ui.ptlogin2.qq.com/cgi-bin/login?style=9&appid=522005705&daid=4&s_url=http%3A%2F%2Fw.mail.qq.com%2Fcgi-bin%2Flogin%3Fvt%3Dpassport%26vm%3Dwsk%26delegate_url%3D%26f%3Dxhtml%26target%3D&hln_css=http%3A%2F%2Fmail.qq.com%2Fzh_CN%2Fhtmledition%2Fimages%2Flogo%2Fqqmail%2Fqqmail_logo_default_200h.png&low_login=1&hln_autologin=%E8%AE%B0%E4%BD%8F%E7%99%BB%E5%BD%95%E7%8A%B6%E6%80%81&pt_no_onekey=1",headers);
        filterOtherLinks();
        return true;
    }

    /**
     * 初始化界面标题和按钮等
     */
    @SuppressLint("NewApi")
    protected void initActionBar() {
        getNavigator().setLeftItem(R.id.abs__home, 0, R.drawable.icon_back);
        getNavigator().setTitle("", R.color.action_bar_text_color);
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({ "NewApi", "JavascriptInterface" })
    @SuppressWarnings("deprecation")
    protected void configureWebView() {
        WebSettings ws = webView.getSettings();
        ws.setGeolocationEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setBlockNetworkImage(false);
        ws.setSupportZoom(true);
        ws.setUseWideViewPort(true);
        ws.setRenderPriority(RenderPriority.HIGH);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setUserAgentString(ws.getUserAgentString() + buildUserAgentSuffix());

        // set font to NORMAL
        ws.setTextSize(TextSize.NORMAL);

        webView.addJavascriptInterface(new JsBridge(this, null), "jsObj");
        // remove the interfaces the system registers by default
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setDisplayZoomControls(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setHorizontalScrollBarEnabled(false);

        final BindWebViewClient client = new BindWebViewClient(this, null);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());
    }

    private String buildUserAgentSuffix() {

        StringBuilder builder = new StringBuilder();

        // add software version
        builder.append(" demoapp/").append(IntentHelper.getVersionName());
        // add platform
        builder.append(" platform/").append("20");
        // add net type
        builder.append(" net/").append(NetworkUtils2.getNetworkType(getActivityContext()) == 1 ? "wifi" : "3g");
        // add mc
        builder.append(" mc/").append(AppContext.getChannel());

        return builder.toString();
    }

    /**
     * 初始化登录面板视图
     */
    protected void initPanelViews() {
        panelView = findViewById(R.id.panelView);
        bindButton = (Button) panelView.findViewById(R.id.btn_bind);
        progressView = findViewById(R.id.fl_progressbar_with_content);

        bindButton.setOnClickListener(this);

        timer = new Timer();
    }

    @SuppressWarnings("deprecation")
    private void clearCookies() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getBaseContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        if (cookieManager.hasCookies()) {
        }
        cookieSyncManager.sync();
    }

    // 读取cookie
    private String readCookie(String url) {
        boolean hasCookies = false;
        String QQCookie = null;

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        hasCookies = cookieManager.hasCookies();
        if (hasCookies) {
            QQCookie = cookieManager.getCookie(url);
        }

        return QQCookie;
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        super.onBackPressed();
        return super.setItemTextColorRes(itemId);
    }

    public boolean shouldOverrideUrl(WebView view, String url) {
        Logger.info("QQ_URL", url);
        readCookie(url);
        return false;
    }

    public void routePageUrl(WebView view, String url) {
        filterOtherLinks();
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (StringUtils2.isNullOrEmpty((CharSequence)path)) {
            return;
        }
        if ("w.mail.qq.com".equals(uri.getHost())) {
            if ("/cgi-bin/logout".equals(path)) {
                logout();
            } else if ("/cgi-bin/today".equals(path) || "/cgi-bin/mobile".equals(path)) {
                String sid = uri.getQueryParameter("sid");
                if (sid != null) {
                    this.sid = sid.split(",")[0];
                    setEnabled(false);
                    ViewUtil.show(progressView);
                    if (!timerScheduled) {
                        timer.schedule(new TimerTask() {
                            public void run() {
                                if (!BindEmailWebActivity.this.isFinishing()) {
                                    AppContext.showToast(R.string.third_party_login_email_timeout);
                                    BindEmailWebActivity.this.finish();
                                }
                                if (timer != null) {
                                    timer.cancel();
                                }
                            }
                        }, delayMillis * 90, 1);
                        timerScheduled = true;
                    }
                    String frameHtml = "https://mail.qq.com/cgi-bin/frame_html?f=html&sid=" + this.sid;
                    webView.loadUrl(frameHtml, getHeaders());
                    if ("/cgi-bin/mobile".equals(path)) {
                        if (mobilePageCount == 1) {
                            bindAccount(frameHtml);
                        }
                        mobilePageCount++;
                    } else if ("/cgi-bin/today".equals(path)) {
                        bindAccount(frameHtml);
                    }
                }
            } else if ("/cgi-bin/loginpage".equals(path)) {
                String clientuin = uri.getQueryParameter("clientuin");
                if (!StringUtils2.isNullOrEmpty((CharSequence)clientuin)
                        && uri.getQueryParameter("kvclick") == null) {
                    String newUrl = "https://w.mail.qq.com/cgi-bin/loginpage?f=xhtml&kvclick=loginpage|app_push|enter|android&ad=false&"
                            + url.substring("https://w.mail.qq.com/cgi-bin/loginpage?f=xhtml&".length(), url.length());
                    webView.loadUrl(newUrl, getHeaders());
                }
            }
        } else if ("ui.ptlogin2.qq.com".equals(uri.getHost())) {
            if ("/cgi-bin/login".equals(path)) {
                if (!StringUtils2.isNullOrEmpty((CharSequence)email)) {
                    setMessage();
                }
                inputJs();
            }
        }
    }

    public void onPageStarted(WebView view, String url) {
        filterOtherLinks();
    }

    private void logout() {
                webView.loadUrl("https://ui.ptlogin2.qq.com/cgi-bin/login?style=9&appid=522005705&daid=4&s_url=http%3A%2F%2Fw.mail.qq.com%2Fcgi-bin%2Flogin%3Fvt%3Dpassport%26vm%3Dwsk%26delegate_url%3D%26f%3Dxhtml%26target%3D&hln_css=http%3A%2F%2Fmail.qq.com%2Fzh_CN%2Fhtmledition%2Fimages%2Flogo%2Fqqmail%2Fqqmail_logo_default_200h.png&low_login=1&hln_autologin=%E8%AE%B0%E4%BD%8F%E7%99%BB%E5%BD%95%E7%8A%B6%E6%80%81&pt_no_onekey=1",getHeaders());
        webView.clearCache(true);
        filterOtherLinks();
        clearCookies();
    }

    public boolean showBackButton() {
        return false;
    }

    @Override
    public void onBackPressed() {
        clearCookies();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private final static String JAVA_SCRIPT_PREFIX = "javascript:";

    @JavascriptInterface
    private void setMessage() {
        String jsCodeEmail = JAVA_SCRIPT_PREFIX + "var x=document.getElementById('u');x.value='"
                + escapeJs(StringUtils2.nullToEmpty(email)) + "';";
        webView.loadUrl(jsCodeEmail);
        if ((password != null) && !"wswcxykgj".equals(password)) {
            String jsCodePassW = JAVA_SCRIPT_PREFIX + "var y=document.getElementById('p').value='" + escapeJs(password)
                    + "';";
            webView.loadUrl(jsCodePassW);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @JavascriptInterface
    private void inputJs() {
        final String jsCode = JAVA_SCRIPT_PREFIX
                + "document.getElementById('go').onclick=function(){window.jsObj.getEmail(document.getElementById('u').value)};";
        webView.loadUrl(jsCode);
    }

    @JavascriptInterface
    private void filterOtherLinks() {
        final String jsCode = JAVA_SCRIPT_PREFIX + "var dis=document.getElementById('switch').innerHTML='';";
        webView.loadUrl(jsCode);
    }


    public static String setEmail(BindEmailWebActivity context, String emailAddress) {
        context.email = emailAddress;
        return emailAddress;
    }

    public static boolean setCookieChecked(BindEmailWebActivity activity, boolean cookieChecked) {
        activity.cookieChecked = cookieChecked;
        return cookieChecked;
    }

    public static boolean setSubmitted(BindEmailWebActivity activity, boolean submitted) {
        activity.submitted = submitted;
        return submitted;
    }

    public static boolean isCookieChecked(BindEmailWebActivity activity) {
        return activity.cookieChecked;
    }

    public static boolean isEnabled(BindEmailWebActivity activity) {
        return activity.enabled;
    }

    public static Handler getHandler(BindEmailWebActivity activity) {
        return activity.handler;
    }

    public static View getPanelView(BindEmailWebActivity activity) {
        return activity.panelView;
    }

    public static boolean isSubmitted(BindEmailWebActivity activity) {
        return activity.submitted;
    }


    private void bindAccount(String url) {
        if (timer != null) {
            timer.cancel();
        }
        mobilePageCount = 0;

        if (prepareCredentials()) {
            CreditCardApi client = CreditCardApi.getInstance(this);
            if (fromSource == 2) {
                client.loginByEmail(email, password, readCookie(url), url, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            EmailParse emailParse = (EmailParse) response;
                            if (!TextUtils.isEmpty(emailParse.getUserToken())) {
                                startEmailParse(BindEmailWebActivity.this, email, false);
                            } else {
                                if (emailParse.getIsAccountExist()) {
                                    LoginHelper.bindWithDialog(BindEmailWebActivity.this,
                                            new LoginProgressTask(BindEmailWebActivity.this, BindEmailWebActivity.this,
                                                    email, password, emailParse.getCookieKey()), email, true, false, true);
                                    finish();
                                } else {
                                    openAccountSetting(email, emailParse.getTips(), emailParse.getCookieKey());
                                }
                            }
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            ErrorHandler.handle(BindEmailWebActivity.this, error, tag);
                            // dismiss loading dialog
                            LoadingDialogHelper.dismissLoading(getActivityContext());
                        }
                    });
            } else {
                client.validateEmail(email, password, readCookie(url), url, new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        // dismiss loading dialog
                        LoadingDialogHelper.dismissLoading(getActivityContext());
                        onValidateSuccess();
                    }
                }, new WacErrorListener() {

                    @Override
                    public void onErrorResponse(WacError error) {
                        ErrorHandler.handle(BindEmailWebActivity.this, error);
                        // dismiss loading dialog
                        LoadingDialogHelper.dismissLoading(getActivityContext());
                    }
                });
            }
        }
    }

    private boolean prepareCredentials() {
        // fall back to a fixed placeholder when no password was given
        if (StringUtils2.isNullOrEmpty((CharSequence)password)) {
            password = "demoappcard";
        }

        return StringUtils2.isValidEmail(email);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isFailure = false;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                isFailure = data.getBooleanExtra("isFailure", false);
            }
            if (isFailure) {
                webView.goBack();
                setResult(RESULT_OK, new Intent().putExtra("isFailure", true));
                finish();
                return;
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static String setLoginUrl(BindEmailWebActivity bindEmailWebActivity, String loginUrl) {
        bindEmailWebActivity.loginUrl = loginUrl;
        return loginUrl;
    }

    public static void startEmailParse(BindEmailWebActivity emailWebActivity, String email, boolean isFirstEmail) {
        emailWebActivity.openEmailParse(email, isFirstEmail);
    }

    private void openEmailParse(final String email, boolean isFirstEmail) {
        Intent intent = new Intent(this, EmailParseActivity.class);
        intent.putExtra("is_new_account", isFirstEmail);
        intent.putExtra("key_email", email);
        startActivityForResult(intent, 1001);
        finish();
    }

    final void onValidateSuccess() {
        Analytics.onEvent("VALIDATE_EMAIL_SUCCESS");
        Intent intent = new Intent(this, EmailParseActivity.class);
        intent.putExtra("key_email", email);
        intent.putExtra("is_new_account", false);
        startActivity(intent);
        finish();
    }

    private void openAccountSetting(String email, String tips, String cookieKey) {
        Intent intent = new Intent(BindEmailWebActivity.this, AccountSettingActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("tips", tips);
        intent.putExtra("cookieKey", cookieKey);
        startActivity(intent);
        finish();
    }

    public Map<String, String> getHeaders() {
        return getProfileManager().getHeaders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                if (webView != null) {
                    submitted = false;
                    webView.loadUrl(loginUrl, getHeaders());
                }
                break;

            default:
                break;
        }
    }

    private android.content.Context getActivityContext() {
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
