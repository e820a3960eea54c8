/*
 * Hosts a web page from the "form_url" extra in a WebView and routes its link clicks to native
 * actions. In onCreate the activity sets up its views, configures the WebView and registers a
 * local broadcast receiver. handleUrlLoading and handleNativeUrl together decide whether each URL
 * is handled natively, deferred behind a login via loadAfterCheck, or loaded with the custom
 * headers. Camera, gallery, file-chooser and fund buy or redeem screens are started for a result.
 * onActivityResult then reports a status back to the page through JavaScript, starts an image
 * upload or passes a picked file back to the page. The pages a link opens also come back through
 * onActivityResult, because startActivity is routed through startActivityForResult.
 */
package com.jalvotra.financessdk.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.BaseActivity;
import com.jalvotra.financessdk.data.FundData;
import com.jalvotra.financessdk.data.FundTradeData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.AccountAuthCallback;
import unnamed.BaseChromeClient;
import unnamed.DialogUtils;
import unnamed.FileConstants;
import unnamed.FundUrlChecker;
import unnamed.ImageUtils;
import unnamed.IntentFactory;
import unnamed.JsBridge;
import unnamed.LoadingDialog;
import unnamed.LoginCallback;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.SafeWebViewClient;
import unnamed.SchemeUtils;
import unnamed.StringUtils3;
import unnamed.TakePhotoParams;
import unnamed.UploadTask;
import unnamed.UrlBuilder;
import unnamed.UrlHandler;
import unnamed.UserPreferences;
import unnamed.WebViewUtils;

public class OldWebViewActivity extends BaseActivity implements View.OnClickListener, DownloadListener {

    /**
     * When false, a failed login in loadAfterCheck and a non-OK fund buy or redeem result both
     * close the page; when true, the page stays open.
     */
    boolean finishOnError = false;
    /**
     * Set to the login outcome by loadAfterCheck when applyFlag is true. The next relogin URL that
     * is checked then clears it and loads normally instead of asking for login again, which keeps
     * the login from looping.
     */
    boolean skipNextLoad = false;

    /**
     * URL the page opens with, taken from the "form_url" extra; an empty value makes onCreate
     * finish at once.
     */
    protected String formUrl = "";
    /**
     * Guards the tap-to-retry on the error layout so that repeated taps cause one reload until the
     * flag is cleared through setReloading.
     */
    private boolean reloading = false;
    private boolean hasLoadError = false;

    //动作回调
    protected MyReceiver jsReceiver = new MyReceiver(this);

    /**
     * Callback for the page's file chooser. It is filled in onShowFileChooser and answered in
     * onActivityResult under ACTION_GET_FILE, with null when the pick is cancelled.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Set from the page through MyReceiver; when true, back closes the page instead of stepping
     * back in WebView history.
     */
    private boolean closeOnBack;
    /**
     * When true, the next activity result sends no wacClient_callback to the page and clears the
     * flag, so only a single callback is skipped.
     */
    private boolean skipCallback;
    /**
     * Set once any URL containing the pay-return path is seen; from then on finish steps the page
     * back and waits before closing.
     */
    private boolean payReturn;

    //webview
    public WebView webView;
    public LinearLayout loadingErrorLayout;
    //正在加载
    protected LinearLayout loadingLayout;
    /**
     * Whether the loading layout may be shown. A show message (what 10) on loadingHandler only
     * takes effect while this is true, but a hide message (what 11) always hides.
     */
    boolean loadingVisible = false;

    /**拍照临时文件名*/
    private String tempName;
    /**拍照照片*/
    private File photoFile;
    /**
     * Extra request headers from buildHeaders, sent with every loadUrl that carries headers.
     */
    HashMap<String, String> headers;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them. The code 10000
     * used by the startActivity override matches none of them.
     */
    private static final int ACTON_FUND_BUY = 101;
    private static final int ACTON_FUND_REEDM = 102;
    private static final int ACTION_AFTER_AUTH = 104;
    private static final int ACTION_AFTER_BIND_PERSON = 105;
    private static final int ACTION_TAKE_PHOTO = 106;
    private static final int ACTION_GET_GALLERY = 107;
    private static final int ACTION_GET_FILE = 108;

    /**
     * Written only through the static setPageUrl; nothing in this class reads it back.
     */
    private String pageUrl;
    /**
     * URL to replay after a login or person-binding step. loadAfterCheck and ensureLogin store it,
     * and the login callback and the ACTION_AFTER_AUTH and ACTION_AFTER_BIND_PERSON results use
     * it.
     */
    private String currentUrl;
    private Thread uploadThread;
    /**
     * Parameters parsed from the last takephoto URL. openCamera, openGallery and the upload task
     * all read them, so a takephoto URL must be handled before any of those run.
     */
    private TakePhotoParams takePhotoParams;
    private LoadingDialog uploadDialog;
    /**
     * Weak cache of the preferences object; getUserPrefs rebuilds it when it is empty or has been
     * collected.
     */
    private WeakReference<UserPreferences> userPrefsRef;

    /**
     * Lets code on any thread ask the UI thread to show or hide the loading layout. Messages are
     * dropped once the activity is finishing, so views are not touched while it closes.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if(isFinishing()){
                //页面已关闭
                return;
            }
            switch (msg.what) {
                case 10://display loading.
                    if (loadingVisible) setLoadingVisibility(View.VISIBLE);
                    break;
                case 11://hide loading.
                    setLoadingVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * UI-thread side of the image upload. 0 shows and 1 dismisses the progress dialog. 2 toasts
     * success, 3 toasts an upload error and 4 toasts the no-network prompt. Other codes are
     * ignored, as is every message once the activity is finishing.
     */
    private Handler pictureHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if(isFinishing()){
                //页面已关闭
                return;
            }

            switch (msg.what){
                case 0:
                    showUploadDialog();
                    break;
                case 1:
                    dismissUploadDialog();
                    break;
                case 2:
                    AppManager.getToaster().showWithIcon(
                            AppManager.getContext().getString(R.string.fin_sdk_update_picture_success),
                            R.drawable.fin_sdk_icon_success);
                    break;
                case 3:
                    AppManager.getToaster().show(AppManager.getContext().getString(R.string.fin_sdk_update_picture_error));
                    break;
                case 4:
                    AppManager.getToaster().show(AppManager.getContext().getString(R.string.fin_sdk_txtNoNetworkPrompt));
                    break;
            }
        }

    };

    // 供外部类读写页面状态
    public static File setPhotoFile(OldWebViewActivity activity, File file) {
        // Each of these static helpers reads or writes one private field, or calls one private
        // method, for code outside this class. The setters return the value they were given, so a
        // call can be used inline.
        activity.photoFile = file;
        return file;
    }

    public static String setPageUrl(OldWebViewActivity activity, String url) {
        activity.pageUrl = url;
        return url;
    }

    public static void updateTitle(OldWebViewActivity activity, String title) {
        activity.setTitleAndSubtitle(title);
    }

    public static boolean setLoadFailed(OldWebViewActivity activity, boolean failed) {
        activity.hasLoadError = failed;
        return failed;
    }

    public static boolean setFinishOnError(OldWebViewActivity activity, boolean finish) {
        activity.finishOnError = finish;
        return finish;
    }

    public static boolean setShowLoading(OldWebViewActivity activity, boolean show) {
        activity.loadingVisible = show;
        return show;
    }

    public static boolean setReloading(OldWebViewActivity activity, boolean reload) {
        activity.reloading = reload;
        return reload;
    }

    public static Handler getLoadingHandler(OldWebViewActivity activity) {
        return activity.loadingHandler;
    }

    public static boolean isReloading(OldWebViewActivity activity) {
        return activity.reloading;
    }

    public static boolean hasLoadFailed(OldWebViewActivity activity) {
        return activity.hasLoadError;
    }

    public static Handler getPictureHandler(OldWebViewActivity activity) {
        return activity.pictureHandler;
    }

    public static String getTempName(OldWebViewActivity activity) {
        return activity.tempName;
    }

    public static File getPhotoFile(OldWebViewActivity activity) {
        return activity.photoFile;
    }

    /**
     * Empty hooks for subclasses or the web client to override when a page starts loading.
     */
    public void onPageStart(WebView view, String url) {
    }

    public void onPageStartFavicon(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Returns true when the URL was handled here and the WebView must not load it, false to let it
     * load normally. An empty URL counts as handled. The checks run in a fixed order and the first
     * match wins: close scheme, tel or mailto, relogin, login needed, token failure, fund URL,
     * popup=1, callback host. Seeing the pay-return path only sets payReturn and does not stop the
     * chain.
     */
    public boolean handleUrlLoading(WebView view, String url) {
        Logger2.info(getClass().getSimpleName(), url);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (SchemeUtils.isLanrovanScheme(uri) && "close".equalsIgnoreCase(uri.getHost())) {
                finish();
                return true;
            }
            if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            if (url.contains("/finance/h5/pay-ret.action")) {
                payReturn = true;
            }
            // With skipNextLoad set by a successful login, the relogin URL is let through once by
            // returning false. Otherwise login runs first and then formUrl, not this URL, is
            // replayed.
            if (isLanrovanHost(uri) && needsRelogin(uri)) {
                if (skipNextLoad) {
                    skipNextLoad = false;
                    return false;
                } else {
                    loadAfterCheck(formUrl, true);
                }
            } else if (needsLogin(uri) && !AppManager.getAppInfo().isLoggedIn()) {
                loadAfterCheck(url, false);
            } else if (isTokenFailure(uri)) {
                AppManager.getLoginManager().relogin(this);
            } else if (FundUrlChecker.isFundUrl(uri) && isAppOnForeground()) {
                Intent intent = IntentFactory.createFundIntent(this, url);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            } else if ("1".equalsIgnoreCase(uri.getQueryParameter("popup"))) {
                openPopup(this, url);
            } else if (isCallbackUri(uri)) {
                String jsName = uri.getQueryParameter("function");
                if (isFunctionName(jsName)) {
                    url = "javascript:try{window.top." + jsName + "('" + AppUtils.getClientInfo() + "')}catch(e){}";
                    webView.loadUrl(url);
                }
            } else return false;
        }
        return true;
    }

    /**
     * Always true here; subclasses may override it to stop fund URLs from opening a new screen.
     */
    protected boolean isAppOnForeground() {
        return true;
    }

    /**
     * Every startActivity from this activity, including tel:, mailto: and popups, becomes a
     * request with code 10000. Its result therefore still reaches onActivityResult and sends a
     * status callback to the page.
     */
    @Override
    public void startActivity(Intent intent) {
        startActivityForResult(intent, 10000);
    }

    /**
     * Handles app-specific URL hosts, returning true when handled and false when the WebView
     * should load the URL itself. takephoto type 1 opens the gallery, 2 opens the camera and 3
     * lets the user choose, with item 0 as the camera. buy and normalRedeem start fund trading,
     * and any other app-scheme URL goes to UrlHandler. If UrlHandler throws, an error page is
     * opened and true is still returned.
     */
    public boolean handleNativeUrl(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if ("takephoto".equalsIgnoreCase(uri.getHost())) {
                takePhotoParams = new TakePhotoParams(this, uri);
                if (takePhotoParams.getType() == 1) {
                    openGallery();
                } else if (takePhotoParams.getType() == 2) {
                    openCamera();
                } else if (takePhotoParams.getType() == 3) {
                    DialogUtils.showListDialog(this, R.array.TakePicType, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                openCamera();
                            } else {
                                openGallery();
                            }
                            dialog.dismiss();
                        }
                    });
                }
                return true;
            } else if ("buy".equalsIgnoreCase(uri.getHost())) {
                doActionFundBuy(url);
                return true;
            } else if ("normalRedeem".equalsIgnoreCase(uri.getHost())) {
                doActionFundRedeem(url);
                return true;
            } else if (SchemeUtils.isLanrovanScheme(uri)) {
                try {
                    UrlHandler handler = new UrlHandler(OldWebViewActivity.this, url, true, 0);
                    return handler.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(AppUtils.createIntent(OldWebViewActivity.this, PushPathErrorActivity.class));
                }
            } else {
                // Plain web URL: any navTitle query value becomes the title first.
                String newUrl = null;
                String navTitle = parseNavTitle(url);
                if (!TextUtils.isEmpty(navTitle))
                    setTitleAndSubtitle(navTitle);
                // On an allowed host that carries need_zinfo or a login flag, the flag names below
                // are handed to UrlBuilder.buildUrl along with the client info. The page is loaded
                // here with headers, not by the WebView.
                if (isLanrovanHost(uri) && (needsZinfo(uri) || needsLogin(uri))) {
                    ArrayList<String> ignoredList = new ArrayList<String>();
                    ignoredList.add("need_zinfo");
                    ignoredList.add("need_login");
                    ignoredList.add("needlogin");
                    ignoredList.add("relogin");
                    ignoredList.add("token_failure");
                    newUrl = UrlBuilder.buildUrl(url, ignoredList, null, null, AppUtils.getClientInfo());
                    webView.loadUrl(newUrl, headers);
                    Logger2.debug("visit URL", newUrl);
                } else return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vLeft) {
            onBackPressed();
        } else if (id == R.id.llLoadingError && !reloading) {
            reloading = true;
            webView.reload();
        }
    }

    /**
     * A fresh temp name and file are made each time, and the camera is asked to write into that
     * file. The optional message from takePhotoParams is toasted for its configured time.
     */
    final void openCamera() {
        tempName = AppUtils.createTempName();
        photoFile = AppUtils.getTempFile(tempName);
        AppUtils.startCamera(this, photoFile, ACTION_TAKE_PHOTO);

        if (!TextUtils.isEmpty(takePhotoParams.getMessage())) {
            AppManager.getToaster().showWithStyle(takePhotoParams.getMessage(),
                    Toast.LENGTH_SHORT, takePhotoParams.getShowTime());
        }
    }

    /**
     * Unlike openCamera, the gallery does not write the temp file; onActivityResult copies the
     * picked image to tempName through saveGalleryImage.
     */
    final void openGallery() {
        tempName = AppUtils.createTempName();
        photoFile = AppUtils.getTempFile(tempName);
        AppUtils.startGallery(this, ACTION_GET_GALLERY);

        if (!TextUtils.isEmpty(takePhotoParams.getMessage())) {
            AppManager.getToaster().showWithStyle(takePhotoParams.getMessage(),
                    Toast.LENGTH_SHORT, takePhotoParams.getShowTime());
        }
    }

    /**
     * For an allowed host, client info is added to the URL. If building fails, the URL is used
     * unchanged.
     */
    private void openPopup(Activity activity, String url) {
        try {
            if (isLanrovanHost(Uri.parse(url)))
                url = UrlBuilder.buildUrl(url, null, null, null, AppUtils.getClientInfo());
        } catch (Exception ignored) {
        }
        Intent intent = AppUtils.createIntent(activity, OldWebViewActivity.class);
        intent.putExtra("form_url", url);
        startActivity(intent);
    }

    private boolean needsZinfo(Uri uri) {
        return "1".equalsIgnoreCase(uri.getQueryParameter("need_zinfo"));
    }

    /**
     * True for need_login=1, or for "needlogin" anywhere in the URL text, including paths and
     * other values.
     */
    private boolean needsLogin(Uri uri) {
        return "1".equalsIgnoreCase(uri.getQueryParameter("need_login")) || uri.toString().contains("needlogin");
    }

    /**
     * Matches the substring anywhere in the URL, so a path or value containing "relogin" also
     * counts.
     */
    private boolean needsRelogin(Uri uri) {
        return uri.toString().contains("relogin");
    }

    private boolean isCallbackUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getHost()) && "callback".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Accepts only dot-separated Java identifiers. "app.onInfo" passes, while "a..b", ".a" and
     * "a.b()" fail. The split limit of -1 keeps empty parts, so a trailing dot or a doubled dot is
     * rejected.
     */
    private static boolean isFunctionName(String name) {
        if (TextUtils.isEmpty(name)) return false;
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) return false;
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) return false;
            }
        }
        return true;
    }

    private boolean isTokenFailure(Uri uri) {
        return "1".equalsIgnoreCase(uri.getQueryParameter("token_failure"));
    }

    /**
     * A debug build accepts any host. Otherwise the host must equal one of the three domains or
     * end with "." plus one of them.
     */
    public static boolean isLanrovanHost(Uri uri) {
        return uri != null && uri.getHost() != null &&
                (AppManager.isDebug() || hostMatches(uri.getHost(), "finance-site.example")
                        || hostMatches(uri.getHost(), "finance-cloud.example")
                        || hostMatches(uri.getHost(), "finance-corp.example")
                );
    }

    /**
     * For a domain d, "d" and "m.d" match but "xd" does not, because the dot before the domain is
     * required.
     */
    private static boolean hostMatches(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Either nav query parameter set to "0" hides the title bar; any other value, or none, leaves
     * it shown.
     */
    private void applyNavParams(String url) {
        Uri uri = Uri.parse(url);
        String navbar = uri.getQueryParameter("lanrovanClientNav");
        if (navbar != null && "0".equalsIgnoreCase(navbar))
            hideTitleBar();
        navbar = uri.getQueryParameter("wacaiclientNav");
        if (navbar != null && "0".equalsIgnoreCase(navbar))
            hideTitleBar();
    }

    /**
     * Runs a login and then replays the URL stored in currentUrl. When applyFlag is true,
     * skipNextLoad takes the login result. The nested handleUrlLoading call then sees skipNextLoad
     * and returns false for a relogin URL instead of logging in again. If neither handler takes
     * the URL, it is loaded with client info and headers.
     */
    protected void loadAfterCheck(final String url, final boolean applyFlag) {
        currentUrl = url;
        AppManager.getLoginManager().login(this, new LoginCallback() {
            @Override
            public void onLoginResult(boolean success, String msg, Bundle extras) {
                if (applyFlag)
                    skipNextLoad = success;
                if (!success) {
                    if (!finishOnError)
                        finish();
                } else if (!handleUrlLoading(webView, currentUrl) && !handleNativeUrl(webView, currentUrl)) {
                    String newUrl = UrlBuilder.buildUrl(currentUrl, null, null, null, AppUtils.getClientInfo());
                    webView.loadUrl(newUrl, headers);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        formUrl = getFormUrl();
        // Without a URL the page closes before any view, WebView or receiver is set up, so webView
        // stays null.
        if (TextUtils.isEmpty(formUrl)) {
            finish();
        } else {
            initViews();
            initWebView();
            registerReceiver();
        }
    }

    /**
     * Listens only on the local broadcast action that MyReceiver handles; unregisterReceiver uses
     * the same object, so the two calls stay paired.
     */
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter("lanrovan_finance_web_js_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelResponseHandles(), filter);
    }

    /**
     * Subclasses may return a different receiver; registering and unregistering both go through
     * this method so they use the same object.
     */
    protected BroadcastReceiver cancelResponseHandles(){return jsReceiver;}

    public int getLayoutId() {
        return R.layout.fin_sdk_financial_web_view;
    }

    protected String getFormUrl() {
        String formUrl = getIntent().getStringExtra("form_url");
        return formUrl == null ? "" : formUrl;
    }

    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    /**返回时是否直接关闭页面*/
    protected boolean isCloseOnBack(){return closeOnBack;}

    /**
     * A navTitle query value on formUrl takes priority over the "title" extra. An empty title
     * hides the title view through setTitleText.
     */
    public void initViews() {
        String navTitle = parseNavTitle(formUrl);
        if (!TextUtils.isEmpty(navTitle))
            setTitleAndSubtitle(navTitle);
        else {
            String title = getIntent().getStringExtra("title");
            setTitleText(R.id.vTitle, title);
        }
        loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
        loadingErrorLayout = (LinearLayout) findViewById(R.id.llLoadingError);
        webView = (WebView) findViewById(R.id.webView);

        loadingErrorLayout.setOnClickListener(this);
        View vLeftBtn = findViewById(R.id.vLeft);
        vLeftBtn.setOnClickListener(this);
    }

    /**
     * Splits on " - ": "Fund - Detail" gives title "Fund" and subtitle "Detail". "Fund" alone
     * hides the subtitle, and any third part is ignored.
     */
    private void setTitleAndSubtitle(String navTitle) {
        if (!TextUtils.isEmpty(navTitle)) {
            String splits[] = navTitle.split(" - ");
            setTitleText(R.id.vTitle, splits[0]);
            if (splits.length > 1)
                setTitleText(R.id.vsubTitle, splits[1]);
            else
                setTitleText(R.id.vsubTitle, null);
        }
    }

    /**
     * A missing view is skipped; empty text also hides the view.
     */
    private void setTitleText(int viewId, String text) {
        TextView textView = (TextView) findViewById(viewId);
        if (textView != null) {
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            textView.setText(text);
        }
    }

    private String parseNavTitle(String url) {
        return Uri.parse(url).getQueryParameter("navTitle");
    }


    @Override
    public void onBackPressed() {
        // Back closes the page when the page asked for it or when there is no WebView history
        // left; otherwise it steps back one page.
        if (closeOnBack || !webView.canGoBack()) {
            finish();
        } else {
            webView.goBack();
        }
    }

    /**
     * Switches the view to software layer rendering only for one device brand on API 11 and up.
     */
    @SuppressLint("NewApi")
    protected void disableHardwareAccel(WebView view) {
        if (view != null && ("Xiaomi".equalsIgnoreCase(Build.BRAND)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView() {
        // The error layout starts visible when there is no network, so the user can tap to retry.
        loadingErrorLayout.setVisibility(NetworkUtils.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        disableHardwareAccel(webView);
        skipCallback = false;
        // Built before the first load so that every loadUrl call below sends them.
        headers = buildHeaders();

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        // The app details from buildUserAgent are appended to the default user agent, not put in
        // its place.
        settings.setUserAgentString(settings.getUserAgentString()
                + buildUserAgent());
        WebViewUtils.applyDefaults(webView);

        SafeWebViewClient webViewClient = new SafeWebViewClient(this) {

            // Marks the load as failed and shows the tap-to-retry layout before the base client
            // runs its own handling.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                setLoadFailed(OldWebViewActivity.this, true);

                loadingErrorLayout.setVisibility(View.VISIBLE);

                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                try {

                    setLoadFailed(OldWebViewActivity.this, true);

                    loadingErrorLayout.setVisibility(View.VISIBLE);

                    super.onReceivedSslError(view, handler, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        webView.setDownloadListener(this);

        // The file chooser always opens the gallery, whatever the page asked for. The pick comes
        // back under ACTION_GET_FILE.
        webView.setWebChromeClient(new BaseChromeClient(this, "web", JsBridge.class) {

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                    FileChooserParams params) {
                // 相册选图后在ACTION_GET_FILE结果中回传给页面
                uploadCallback = singlePick(callback);
                AppUtils.startGallery(OldWebViewActivity.this, ACTION_GET_FILE);
                return true;
            }
        });
        webView.setWebViewClient(webViewClient);

        // Routes the first URL the same way handleUrlLoading routes clicks. The login and token
        // branches return early, so the final applyDefaults and debugging setup are skipped on
        // those paths.
        try {
            String initialUrl = formUrl;
            applyNavParams(initialUrl);
            Uri uri = Uri.parse(initialUrl);
            if (isLanrovanHost(uri) && needsRelogin(uri)) {
                if (skipNextLoad) {
                    skipNextLoad = false;
                } else {
                    loadAfterCheck(formUrl, true);
                }
                return;
            } else if (needsLogin(uri) && !AppManager.getAppInfo().isLoggedIn()) {
                loadAfterCheck(formUrl, false);
                return;
            } else if (isTokenFailure(uri)) {
                AppManager.getLoginManager().relogin(this);
                return;
            } else if (!handleNativeUrl(webView, formUrl)) {
                webView.loadUrl(formUrl, headers);
                Logger2.debug("visit URL", formUrl);
            }
        } catch (Exception e) {
            webView.loadUrl(formUrl, headers);
        }

        WebViewUtils.applyDefaults(webView);
        // Remote WebView debugging is turned on only for debug builds on API 19 and up.
        if (AppManager.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Produces text like " lanrovan/<version> platform/<platform> net/wifi mc/<code>". Any network
     * that is not Wi-Fi is reported as "3g".
     */
    private String buildUserAgent() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(" lanrovan/")
                .append(AppManager.getAppInfo().getAppVersion());
        buffer.append(" platform/")
                .append(AppManager.getAppInfo().getPlatform());
        buffer.append(" net/")
                .append(NetworkUtils.isWifi() ? "wifi" : "3g");
        buffer.append(" mc/").append(AppManager.getAppInfo().getMcCode());
        return buffer.toString();
    }

    private void setLoadingVisibility(int visibility) {
        if (loadingLayout != null) loadingLayout.setVisibility(visibility);
    }

    /**
     * Downloads are handed to another app through a view intent; any failure to start it is
     * ignored.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed so it follows the WebView history and
        // closeOnBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Fund buy and redeem results are tracked as "1" or "0" before any other handling.
        if (requestCode == ACTON_FUND_BUY) {
            String successFlag = resultCode == RESULT_OK ? "1" : "0";
            AppManager.getTracker().track(5486, successFlag);
            AppManager.getTracker().track("btn_fund_buy_result", AppUtils.buildEventParams(successFlag));
        } else if (requestCode == ACTON_FUND_REEDM) {
            String successFlag = resultCode == RESULT_OK ? "1" : "0";
            AppManager.getTracker().track(5489, successFlag);
            AppManager.getTracker().track("btn_fund_reedem_result", AppUtils.buildEventParams(successFlag));
        }
        // A result that is not OK sends status 0. A non-OK fund buy or redeem result closes the
        // page unless finishOnError is set. Every other non-OK result tells the page status 0
        // unless skipCallback is set, and deletes an unused photo temp file.
        if (resultCode != RESULT_OK) {
            if (!finishOnError &&
                    (requestCode == ACTON_FUND_BUY || requestCode == ACTON_FUND_REEDM))
                finish();
            else {
                if (!skipCallback) {
                    String url = "javascript:wacClient_callback({status:"
                            + 0 + "});";
                    webView.loadUrl(url);
                } else {
                    skipCallback = false;
                }

                if (requestCode == ACTION_TAKE_PHOTO || requestCode == ACTION_GET_GALLERY) {
                    if (tempName != null && tempName.length() > 0) {
                        photoFile = AppUtils.getTempFile(tempName);
                        if (photoFile != null && photoFile.exists()) {
                            photoFile.delete();
                        }
                    }
                }

                // 取消选图时页面得到空结果
                if (requestCode == ACTION_GET_FILE && uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
            }
            return;
        }

        // An OK result tells the page status 1, then the request code picks any follow-up.
        if (!skipCallback) {
            String url = "javascript:wacClient_callback({status:" + 1
                    + "});";
            webView.loadUrl(url);
        } else {
            skipCallback = false;
        }

        switch (requestCode) {
            case ACTON_FUND_BUY:
            case ACTON_FUND_REEDM:
                break;
            // After an auth or person-binding screen returns OK, the stored action URL runs again.
            case ACTION_AFTER_AUTH:
                handleNativeUrl(webView, currentUrl);
                break;
            case ACTION_AFTER_BIND_PERSON:
                handleNativeUrl(webView, currentUrl);
                break;
            case ACTION_TAKE_PHOTO:
                startUploadThread();
                break;
            case ACTION_GET_GALLERY:
                // The picked image is saved under tempName first, and the upload starts only if
                // that copy worked.
                boolean success = AppUtils.saveGalleryImage(this, intent.getData(), tempName);
                if (success) startUploadThread();
                break;
            // Reads the file path from the picked image's media row, copies it to web.jpg under
            // the image directory and gives the page the original path as a file URI. If the query
            // throws, the page gets null.
            case ACTION_GET_FILE:
                if (intent != null && uploadCallback != null) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(intent.getData(), null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String originalPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            String tempPath = FileConstants.IMAGE_DIR + "web.jpg";
                            ImageUtils.copyImage(originalPath, tempPath);
                            uploadCallback.onReceiveValue(Uri.fromFile(new File(originalPath)));
                        }
                    } catch (Exception e) {
                        uploadCallback.onReceiveValue(null);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    return;
                }
                // Reached when there is no result data or no pending chooser callback.
                AppManager.getToaster().show(getResources().getString(R.string.fin_sdk_getPhotoFailed));
                break;
        }
    }

    /**
     * The upload runs off the UI thread; UploadTask gets the activity and the photo parameters.
     */
    private void startUploadThread() {
        UploadTask uploadTask = new UploadTask(this, takePhotoParams);
        uploadThread = new Thread(uploadTask);
        uploadThread.start();
    }

    /**
     * Interrupts a running upload when the page is destroyed. Whether the task stops depends on
     * how it reacts to the interrupt.
     */
    private void stopUploadThread() {
        if (uploadThread != null && uploadThread.isAlive()) {
            uploadThread.interrupt();
        }
    }

    /**
     * The dialog is created once and reused for later uploads.
     */
    final void showUploadDialog() {
        if (uploadDialog == null)
            uploadDialog = new LoadingDialog(this, getResources().getString(R.string.fin_sdk_txtUploadPictureWait));
        uploadDialog.show();
    }

    final void dismissUploadDialog() {
        if (uploadDialog != null) uploadDialog.dismiss();
    }

    /**
     * X-Resolution is always sent as "4"; the other values come from the app info.
     */
    protected HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("X-Appver", AppManager.getAppInfo().getAppVersion());
        headers.put("X-Platform", AppManager.getAppInfo().getPlatform());
        headers.put("X-Mc", AppManager.getAppInfo().getMcCode());
        headers.put("X-Md", AppManager.getAppInfo().getMd());
        headers.put("X-App", AppManager.getAppInfo().getAppId());
        headers.put("X-Resolution", "4");
        return headers;
    }

    @Override
    public void onDestroy() {
        stopUploadThread();
        dismissUploadDialog();
        unregisterReceiver();
        super.onDestroy();
    }

    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelResponseHandles());
    }

    /**
     * After a pay-return page was seen, closing shows the loading layout, unregisters the receiver
     * and steps the page back through JsBridge. The real finish waits 1000 ms so the page can
     * react. Without a pay return, it closes at once.
     */
    @Override
    public void finish() {
        if (payReturn && webView != null) {
            setLoadingVisibility(View.VISIBLE);
            unregisterReceiver();
            JsBridge.goBack(webView);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OldWebViewActivity.super.finish();
                }
            }, 1000);
        } else {
            super.finish();
        }
    }

    /**
     * Receives page commands sent as local broadcasts. The action type extra picks between setting
     * closeOnBack from the boolean value extra and stepping the WebView back. An empty or unknown
     * type does nothing.
     */
    public static class MyReceiver extends BroadcastReceiver {

        final OldWebViewActivity activity;

        protected MyReceiver(OldWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("lanrovan_finance_web_js_action_type");//动作类型
            if(!TextUtils.isEmpty(action)){
                if ("lanrovan_finance_web_js_action_set_close".equalsIgnoreCase(action)) {//是否关闭标签
                    boolean isClose = intent.getBooleanExtra("lanrovan_finance_web_js_action_value", false);
                    activity.setCloseOnBack(isClose);
                }
                else if ("lanrovan_finance_web_js_action_go_back".equalsIgnoreCase(action)) {//跳转模式:后退
                    if(activity.webView != null){//返回web
                        activity.webView.goBack();
                    }
                }
            }
        }
    }

    /**
     * Hides the whole title area, including the back button and titles.
     */
    protected void hideTitleBar() {
        View titleBar = findViewById(R.id.title);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public boolean isTitleEnabled() {
        return false;
    }

    /**
     * Starts fund buying only after checkLoginForAction passes. Query values go into FundData:
     * buyaction defaults to "P", and numeric fields are parsed by parseIntSafe. If a setter fails
     * in the inner block, the rest of that block is skipped but the trade screen still opens.
     */
    private void doActionFundBuy(String url) {
        if (!checkLoginForAction(url)) return;
        String code;
        try {
            Uri uri = Uri.parse(url);

            String fundName = uri.getQueryParameter("name");
            code = uri.getQueryParameter("code");
            String jjgsdm = uri.getQueryParameter("leve");
            String jjlxdm = uri.getQueryParameter("type");

            String zgebznxh = uri.getQueryParameter("purc");
            String zgecznxh = uri.getQueryParameter("chas");

            String tpcn = uri.getQueryParameter("tpcn");
            String directBuy = uri.getQueryParameter("buyaction");

            String success = AppManager.getAppInfo().isLoggedIn() ? "1" : "0";
            AppManager.getTracker().track(5485, success + ";" + code);
            AppManager.getTracker().track("btn_fund_buy", AppUtils.buildEventParams(success, code));

            FundData fundData = new FundData();

            // 创建基金详细信息对象
            fundData.setFundName(fundName);
            fundData.setFundCode(code);

            if (StringUtils3.isNotEmpty(directBuy)) {
                fundData.setBuyAction(directBuy);
            } else {
                fundData.setBuyAction("P");
            }

            try {
                fundData.setChas(zgecznxh);
                fundData.setTpcn(tpcn);

                fundData.setFundType(parseIntSafe(jjlxdm));
                fundData.setLevel(parseIntSafe(jjgsdm));

                fundData.setPurc(parseIntSafe(zgebznxh));
            } catch (Exception e) {
                Logger2.error("WebBaseActivity", "function:doActionFundBuy", e);
            }

            Intent intent = AppUtils.createIntent(this, FundTradingActivity.class);
            intent.putExtra("extra_fund", fundData);
            intent.putExtra("type", 1);
            startActivityForResult(intent, ACTON_FUND_BUY);
        } catch (Exception ignored) {
            Logger2.error("WebBaseActivity", "function:doActionFundBuy", ignored);
        }
    }

    /**
     * Empty or non-numeric input gives 0, so "12" becomes 12 and "12a" becomes 0 with an error
     * logged.
     */
    private int parseIntSafe(String num) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(num)) {
                result = Integer.valueOf(num);
            }
        } catch (Exception e) {
            Logger2.error("WebBaseActivity", "toInt:", e);
        }
        return result;
    }

    /**
     * Returns true only when the user is logged in and at least one of three stored flags is
     * present: temporary auth, person binding or a non-empty token. When not logged in, a login
     * starts and the URL is replayed afterwards. When the flags are all missing, ensureLogin
     * checks the account first and the action is retried from there.
     */
    private boolean checkLoginForAction(String url) {
        if (!checkLoggedIn(url)) return false;
        UserPreferences prefs = getUserPrefs();
        if (AppManager.isDebug()) {
            Logger2.debug("WebBaseActivity", "USER_PERSON_TMEP_AUTH:" + prefs.getBoolean("user_person_temp_auth", false));
            Logger2.debug("WebBaseActivity", "USER_PERSON_CHECK_IS_BIND:" + prefs.getBoolean("user_person_check_is_bind", false));
            Logger2.debug("WebBaseActivity", "USER_SHUMI_TOKEN:" + !TextUtils.isEmpty(prefs.getString("user_shumi_token", null)));
        }
        if (!prefs.getBoolean("user_person_temp_auth", false)
                && !prefs.getBoolean("user_person_check_is_bind", false)
                && !StringUtils3.isNotEmpty(prefs.getString("user_shumi_token", null))) {
            ensureLogin(url);
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that two callers cannot each build and cache their own object; a fresh one
     * is made if the weak reference was cleared.
     */
    final synchronized UserPreferences getUserPrefs() {
        UserPreferences prefs = userPrefsRef != null ? userPrefsRef.get() : null;
        if (prefs == null) {
            prefs = new UserPreferences(AppManager.getContext());
            userPrefsRef = new WeakReference<UserPreferences>(prefs);
        }
        return prefs;
    }

    private boolean checkLoggedIn(String url) {
        if (AppManager.getAppInfo().isLoggedIn())
            return true;
        loadAfterCheck(url, false);
        return false;
    }

    /**
     * Asks for account auth and acts only while the page is still open. A network error does
     * nothing. Not found stores the URL and either opens person binding, whose OK result replays
     * it, or replays it at once if already bound. Any other failure toasts the message when there
     * is one.
     */
    protected void ensureLogin(final String url) {
        AppManager.requestAuth(new AccountAuthCallback() {
            @Override
            public void onAuthResult(boolean networkError, boolean notFound, String errMsg) {
                if(isFinishing()){
                    //页面已关闭
                }else if (networkError) {
                } else if (notFound) {
                    UserPreferences prefs = getUserPrefs();
                    currentUrl = url;
                    // 验证绑定大C
                    if (!prefs.getBoolean("user_person_check_is_bind", false)) {
                        Intent intent = AppUtils.createIntent(OldWebViewActivity.this, PersonInfoAuthActivity.class);
                        startActivityForResult(intent, ACTION_AFTER_BIND_PERSON);
                    } else {
                        handleNativeUrl(webView, currentUrl);
                    }
                } else if (!TextUtils.isEmpty(errMsg)) {
                    AppManager.getToaster().show(errMsg);
                }
            }
        });
    }

    /**
     * Builds FundTradeData from the query for redeeming. A missing or non-numeric share or mode
     * value throws inside the inner block, so mode and later fields stay unset while the screen
     * still opens. "mode=2" gives true and "mode=0" gives false.
     */
    private void doActionFundRedeem(String url) {
        if (!checkLoginForAction(url)) return;

        String code;
        try {
            Uri uri = Uri.parse(url);
            String fundName = uri.getQueryParameter("name");
            code = uri.getQueryParameter("code");
            String usableRemainShare = uri.getQueryParameter("usableRemainShare");
            String bankAccount = uri.getQueryParameter("bankAccount");
            String bankName = uri.getQueryParameter("bankName");
            String date = uri.getQueryParameter("mode");

            String openAccount = uri.getQueryParameter("acco");
            String tradeAccount = uri.getQueryParameter("tradeAccount");

            AppManager.getTracker().track(5488, bankName);
            AppManager.getTracker().track("btn_fund_reedem", AppUtils.buildEventParams(bankName));

            FundTradeData fundData = new FundTradeData();

            // 创建基金详细信息对象
            fundData.setFundName(fundName);
            fundData.setFundCode(code);
            try {

                fundData.setBankAccount(bankAccount);
                fundData.setBankName(bankName);
                fundData.setTradeAccount(tradeAccount);

                fundData.setUsableRemainShare(Float.valueOf(usableRemainShare));
                fundData.setMode(Integer.valueOf(date) > 0);
            } catch (Exception e) {
                Logger2.error("WebBaseActivity", "function:doActionFundRedeem", e);
            }

            Intent intent = AppUtils.createIntent(this, FundTradingActivity.class);
            intent.putExtra("extra_fund", fundData);
            intent.putExtra("type", 2);
            startActivityForResult(intent, ACTON_FUND_REEDM);
        } catch (Exception ignored) {
            Logger2.error("WebBaseActivity", "function:doActionFundRedeem", ignored);
        }
    }

    // 每次获取资源时都将配置重置为默认值
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
