/*
 * A fragment that hosts a JsBridgeWebView for a start URL passed in its arguments. onCreateView
 * checks that URL, inflates the layout and runs initLoadDialog, the progress bar, initViews and
 * setupWebView in that order. setupWebView configures settings, the user agent, the clients and
 * the bridge, then calls the onWebViewCreated hook. PageWebViewClient drives the shared state:
 * onPageStarted shows the loading indicator, errors set loadFailed and show the error view, and
 * onPageFinished sets the title, runs two scripts and resets the flags. Subclasses decide which
 * URLs they handle themselves and which JS call handler the bridge uses.
 */
package com.lanrovan.wacwebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lanrovan.wacwebview.jsbridge.handler.BaseJsCallHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import unnamed.CustomWebChromeClient;
import unnamed.HostSdkManager;
import unnamed.JsBridgeWebViewClient;
import unnamed.JsMessage;
import unnamed.LoadingDialog;
import unnamed.LoadingProgressBar;
import unnamed.Logger2;
import unnamed.NetworkUtils;
import unnamed.SearchParams;

public abstract class WvBaseWebFragment extends Fragment implements DownloadListener {
    /**
     * Run after each finished page. It rewrites the href of the element with id closeHome to a
     * custom-scheme URL. The script's own catch swallows the error when no such element exists.
     */
    private static final String HTML_CLOSE_HOME_JAVASCRIPT = "javascript:try{document.getElementById('closeHome')"
            + ".setAttribute(\"href\",\"lanrovan://close\");}catch (error) {}";

    /**
     * Calls close on the page object named web, which is the same name passed to
     * CustomWebChromeClient as JS_HANDLER_MAGIC_STRING. The closeHome element's tag name is the
     * argument.
     */
    private static final String HTML_CLOSE_WEB_JAVASCRIPT = "javascript:try{window.web.close(document.getElementById"
            + "('closeHome').tagName);}catch (error) {}";

    /**
     * 入参字段
     */
    public static final String EXTRA_FROM_URL = "from_url";
    /**
     * Boolean argument that isShowLoading reads, defaulting to true when it is absent.
     */
    public static final String EXTRA_IS_SHOW_LOADING = "is_show_loading";

    private static final String JS_HANDLER_MAGIC_STRING = "web";
    private static final String TAG = WvBaseWebFragment.class.getSimpleName();

    protected SearchParams jsBridge;

    /**
     * Set by either error callback and cleared by onPageFinished once a started page finishes, so
     * it describes the current load only.
     */
    protected boolean loadFailed;
    protected JsBridgeWebView webView;
    protected View loadErrorView;
    /**
     * 请求起始地址
     */
    protected String startUrl;
    /**
     * 请求当前地址
     */
    protected String currentUrl;
    /**
     * 点击地址
     */
    protected String lastUrl;
    /**
     * 请求header
     */
    private WeakReference<HashMap<String, String>> cachedHeaders;
    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog;
    private LoadingProgressBar progressBar;
    private RelativeLayout notFullLoadDialog;

    /**
     * delayHandler and showLoadingTask are created lazily by showLoading in the delay style.
     * loadingDone is the flag the delayed task checks, so calling hideLoading before the delay
     * passes keeps the overlay hidden.
     */
    private Handler delayHandler;
    private Runnable showLoadingTask;
    private boolean loadingDone = false;
    /**
     * 加载样式
     */
    protected int loadingStyle = WvWebViewActivity.LOAD_STYLE_DEFAULT;

    /**
     * A missing or whitespace-only URL finishes the activity and returns no view. initViews must
     * run before setupWebView, because setupWebView returns at once while webView is null. The
     * progress bar must exist before the first page starts, since onPageStarted calls showLoading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String url = bundle.getString(EXTRA_FROM_URL);
        if (url == null) {
            url = "";
        } else {
            url = url.trim();
        }
        if (TextUtils.isEmpty(url)) {
            finishActivity();
            return null;
        }
        startUrl = url;

        // A web view left from an earlier view creation is destroyed before the new layout
        // replaces it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        View rootView = inflater.inflate(getLayoutId(), null);
        initLoadDialog(rootView);
        progressBar = new LoadingProgressBar(getActivity(), rootView.findViewById(R.id
                .wv_loading_progress_bar));
        initViews(rootView);
        setupWebView();
        return rootView;
    }

    public WebView getWebView() {
        return webView;
    }

    protected int getLayoutId() {
        return R.layout.wv_webview_content;
    }

    /**
     * Tapping the error view reloads the page. The error view hides again only when that reload
     * finishes without a new error.
     */
    protected void initViews(View rootView) {
        webView = (JsBridgeWebView) rootView.findViewById(R.id.wv_webView);
        loadErrorView = rootView.findViewById(R.id.wv_load_error);
        if (loadErrorView != null) {
            loadErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
        }
    }

    protected void setupWebView() {
        if (webView == null) {
            return;
        }
        // When there is no connection at setup, the web view starts hidden.
        if (!NetworkUtils.isConnected()) {
            webView.setVisibility(View.GONE);
        }

        // Reads the webView field, so it has to come after initViews.
        fixXiaomiLayer();
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        String oldUserAgent = settings.getUserAgentString();
        // The suffix begins with a space, so it is appended as separate tokens after the
        // platform's own user agent.
        settings.setUserAgentString(oldUserAgent + buildUserAgentSuffix());

        // removeJavascriptInterface exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Remove system-injected JavaScript interfaces
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        webView.setDownloadListener(this);

        // Going through the overriding setter lets JsBridgeWebView record the client for
        // getWebViewClient.
        webView.setWebViewClient(new PageWebViewClient());

        // Progress reaching 100 hides the loading indicator on its own, whether or not
        // onPageFinished has run yet.
        webView.setWebChromeClient(new CustomWebChromeClient(getActivity(), JS_HANDLER_MAGIC_STRING,
                JavaScriptInterfaceForSafeJsWebView.class) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (view != null && newProgress >= 100) {
                    hideLoading();
                }
            }
        });

        // The bridge is stored on the view so that handleMessageFromJs can find it from the
        // WebView alone. onWebViewCreated runs last, when everything is configured.
        jsBridge = new SearchParams(getActivity(), webView, createJsCallHandler(webView));
        webView.setJsBridge(jsBridge);
        onWebViewCreated(webView);
    }


    /**
     * The overlay starts hidden. Only the delay-style task shows it, and hideLoading or handleBack
     * hide it.
     */
    private void initLoadDialog(View rootView) {
        notFullLoadDialog = (RelativeLayout) rootView.findViewById(R.id.wv_load_dialog_not_full);
        notFullLoadDialog.setVisibility(View.GONE);
    }

    private boolean isShowLoading() {
        Bundle bundle = getArguments();
        return bundle.getBoolean(EXTRA_IS_SHOW_LOADING, true);
    }

    /**
     * The map is cached behind a weak reference, so it may be rebuilt after garbage collection.
     * Each value is read from HostSdkManager when the map is built. Only navigations to the start
     * URL's host send these headers.
     */
    protected HashMap<String, String> getHeaders() {
        if (cachedHeaders != null && cachedHeaders.get() != null) {
            return cachedHeaders.get();
        }
        HashMap<String, String> headers = new HashMap<String, String>(8);
        headers.put("X-APPVER", HostSdkManager.getInstance().getChannel());
        headers.put("X-PLATFORM", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
        headers.put("X-MC", HostSdkManager.getInstance().getVersionName());
        headers.put("X-DEVICEID", HostSdkManager.getInstance().getUserId());
        cachedHeaders = new WeakReference<HashMap<String, String>>(headers);
        return headers;
    }

    private String buildUserAgentSuffix() {
        StringBuilder sb = new StringBuilder(32)
                .append(' ').append("lanrovan/").append(HostSdkManager.getInstance().getChannel())
                .append(' ').append("platform/").append(HostSdkManager.getInstance().getVersionCode())
                .append(' ').append("net/").append(NetworkUtils.isWifi() ? "wifi" : "3g")
                .append(' ').append("mc/").append(HostSdkManager.getInstance().getVersionName());
        return sb.toString();
    }

    /**
     * Sets the web view to software rendering on Xiaomi devices.
     */
    protected void fixXiaomiLayer() {
        WebView targetView = webView;

        if (targetView == null) {
            return;
        }

        // The brand comparison ignores case. The API check is needed because setLayerType was
        // added in API 11.
        if ("Xiaomi".equalsIgnoreCase(Build.BRAND) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The view is hidden, emptied and destroyed, then the field is nulled so that loadUrl,
     * handleBack and the error-view click skip it afterwards.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Hands the download URL to any activity that views it. Because this class overrides
     * startActivity, the request is started for a result with REQUEST_CODE. Any exception, such as
     * no matching activity, is caught and ignored.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the back press was consumed. Web history is checked first, then the delay
     * overlay. For example, with no history and the overlay visible, the overlay hides and true is
     * returned. Returning false lets the activity run its default back handling.
     */
    public boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (notFullLoadDialog.getVisibility() == View.VISIBLE) {
            notFullLoadDialog.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    protected void loadUrl(final String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }


    protected void finishActivity() {
        if (isActivityAlive()) {
            getActivity().finish();
        }
    }

    private void setTitleSafe(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (isActivityAlive()) {
            getActivity().setTitle(title);
        }
    }

    /**
     * The activity counts as alive only when it is attached and not finishing. This guards title
     * changes, finishing and the loading indicators.
     */
    protected boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    /**
     * Every start from this fragment becomes a start-for-result with REQUEST_CODE, so its outcome
     * comes back through onActivityResult.
     */
    @Override
    public void startActivity(Intent intent) {
        startActivityForResult(intent, WvWebViewActivity.REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    protected void loadUpdatePage() {
        if (webView != null) {
            webView.loadUrl("http://common.example/update.htm");
        }
    }


    public static class JavaScriptInterfaceForSafeJsWebView {
        /**
         * Wraps the five strings in a JsMessage and hands it to the bridge stored on the view. The
         * message is dropped when the view is not a JsBridgeWebView or when setupWebView has not
         * yet stored a bridge on it.
         */
        public static void handleMessageFromJs(WebView webView, String handlerName, String data, String callbackId,
                                               String responseId, String responseData) {
            if (webView instanceof JsBridgeWebView) {
                JsBridgeWebView bridgeWebView = (JsBridgeWebView) webView;
                if (bridgeWebView.getJsBridge() != null) {
                    JsMessage jsMessage = new JsMessage(handlerName, data, callbackId, responseId, responseData);
                    bridgeWebView.getJsBridge().handleMessage(jsMessage);
                }
            }
        }
    }


    protected boolean isErrorShown() {
        return loadErrorView != null && loadErrorView.getVisibility() == View.VISIBLE;
    }

    /**
     * showError and hideError change visibility only from the opposite state, so repeated calls
     * are harmless.
     */
    protected void showError() {
        if (loadErrorView != null && loadErrorView.getVisibility() == View.GONE) {
            loadErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideError() {
        if (loadErrorView != null && loadErrorView.getVisibility() == View.VISIBLE) {
            loadErrorView.setVisibility(View.GONE);
        }
    }

    protected void showLoading() {
        showLoading("");
    }

    protected void showLoading(int resId) {
        showLoading(getString(resId));
    }

    /**
     * loadingDone is reset before the early returns, so a delayed task posted earlier can still
     * show the overlay. Example in the delay style: a page starts at 0 ms and the task fires at
     * 700 ms. If hideLoading runs at 400 ms, the task sees loadingDone and does nothing. If it
     * runs at 900 ms, the overlay shows from 700 to 900 ms.
     */
    protected void showLoading(String msg) {
        loadingDone = false;
        if (!isActivityAlive()) {
            return;
        }
        if (!isShowLoading()) {
            return;
        }
        // The dialog is created once and cannot be cancelled. Its message changes only for
        // non-empty text, so showLoading() keeps the previous message.
        if (loadingStyle == WvWebViewActivity.LOAD_STYLE_DIALOG_INSIDE) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setCancelable(false);
            }
            if (!TextUtils.isEmpty(msg)) {
                loadingDialog.setMessage(msg);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else if (loadingStyle == WvWebViewActivity.LOAD_STYLE_PROGRESS_BAR) {
            progressBar.show();
        } else if (loadingStyle == WvWebViewActivity.LOAD_STYLE_DELAY) {
            if (delayHandler == null || showLoadingTask == null) {
                delayHandler = new Handler();
                showLoadingTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingDone) {
                            notFullLoadDialog.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
            // Each call posts the same Runnable again, so two starts within 700 ms post two runs
            // of it.
            delayHandler.postDelayed(showLoadingTask, 700);
        }
    }

    /**
     * loadingDone is set before the liveness check, so a pending delayed task stays silent even
     * when the activity is finishing.
     */
    protected void hideLoading() {
        loadingDone = true;
        if (!isActivityAlive()) {
            return;
        }
        if (loadingStyle == WvWebViewActivity.LOAD_STYLE_DIALOG_INSIDE) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // The dialog is dropped after dismissal, so the next showLoading builds a new one.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else if (loadingStyle == WvWebViewActivity.LOAD_STYLE_PROGRESS_BAR) {
            progressBar.hide();
        } else if (loadingStyle == WvWebViewActivity.LOAD_STYLE_DELAY) {
            notFullLoadDialog.setVisibility(View.GONE);
        }
    }

    public void setLoadingStyle(int style) {
        loadingStyle = style;
    }

    /**
     * pageLoading pairs onPageStarted with onPageFinished. A finish event without a matching start
     * only restores the error title when the error view is showing.
     */
    public class PageWebViewClient extends JsBridgeWebViewClient {
        private boolean pageLoading;

        protected PageWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            lastUrl = url;
            try {
                if (!WvBaseWebFragment.this.shouldOverrideUrl(view, url.trim())) {
                    String host = Uri.parse(url.trim()).getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost())) {
                        view.loadUrl(url, getHeaders());
                    } else {
                        view.loadUrl(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
            // showLoading comes before pageLoading is set, and the loading indicator is later
            // hidden either by progress 100 or by an error callback.
            showLoading();
            pageLoading = true;

        }

        /**
         * The page's own title is applied first. The network-error title replaces it when
         * loadFailed was set during this load. Both flags are reset at the end, ready for the next
         * start.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!pageLoading) {
                if (isErrorShown()) {
                    setTitleSafe(getString(R.string.wv_txtNetworkError));
                }
                return;
            }
            super.onPageFinished(view, url);

            if (view != null) {
                setTitleSafe(view.getTitle());
                // The two scripts run in this order, so the href rewrite happens before the close
                // call reads the same element.
                view.loadUrl(HTML_CLOSE_HOME_JAVASCRIPT);
                view.loadUrl(HTML_CLOSE_WEB_JAVASCRIPT);
            }

            if (loadFailed) {
                setTitleSafe(getString(R.string.wv_txtNetworkError));
            } else {
                hideError();
            }
            pageLoading = false;
            loadFailed = false;
        }

        /**
         * Reports an SSLException carrying currentUrl to the host error callback. It then marks
         * the load as failed so that onPageFinished sets the error title.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            HostSdkManager.getInstance().getErrorCallback().onError(new SSLException(currentUrl));
            hideLoading();
            loadFailed = true;
            showError();
        }

        /**
         * Logs the failure, hides the loading indicator and shows the error view. The error title
         * is set later, when onPageFinished sees loadFailed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger2.debug(TAG, "onReceivedError errorCode = " + errorCode + ", description = " + description + ", " +
                    "failingUrl = " + failingUrl);
            hideLoading();
            loadFailed = true;
            showError();
        }
    }

    /**
     * Returns true when the subclass has handled the URL itself, in which case PageWebViewClient
     * does not load it.
     */
    protected abstract boolean shouldOverrideUrl(WebView view, String url);

    /**
     * Called once by each setupWebView, with the configured view, to build the handler the bridge
     * is constructed with.
     */
    protected abstract BaseJsCallHandler createJsCallHandler(WebView webView);

    /**
     * Hook that runs after settings, clients and the bridge are all in place; it does nothing by
     * default.
     */
    protected void onWebViewCreated(WebView webView) {

    }
}
