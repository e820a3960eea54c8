/*
 * Drives one web view for its WebViewHost. Each onHostCreate path builds a context, applies
 * settings, creates the JsBridge and runs plugins through beforeOnWebViewCreate then
 * onWebViewCreate. On the main thread it then loads a proxy page, unless a login must finish
 * first, in which case a later resume loads it. When the proxy page finishes, onPageFinished waits
 * for the JS injection check and then loads the real content: inline HTML, a GET URL or a POST. It
 * flags history so the next finish clears the proxy entry. Host lifecycle calls are forwarded to
 * LifeCycleDispatcher and the PendingTaskManager.
 */
package com.android.wacai.webview.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.android.wacai.webview.CurrentWebView;
import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.IWebViewController;
import com.android.lanrovan.webview.LifeCycleDispatcher;
import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.ProxyPage;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewHostLifeCycle;
import com.android.wacai.webview.app.nav.INavBarBatchApplyable;
import com.android.wacai.webview.bridge.IJsBridge;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.jsbridge.JsBridge;
import com.android.wacai.webview.middleware.compat.WvUrlParser;
import com.android.wacai.webview.utils.WvNetUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.HostSdkManager;
import unnamed.Logger2;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.functions.Func1;
import unnamed.RxSchedulers;

public class Controller implements IWebViewController {

    private static final String TAG = "Controller";

    private static final int FROM_HTML = 1; //从H5初始化
    /**
     * Set to FROM_HTML only by the three-argument onHostCreate. Otherwise it stays 0, and
     * onPageFinished loads mOriginUrl instead of html.
     */
    private int type; //加载页面类型，1,表示H5数据加载

    private final IWacWebView mWebView;
    private String mOriginUrl;

    private Map<String, String> mCustomHeader = new HashMap();
    private CompositeSubscription mSubList = new CompositeSubscription();   //关联的subscription
    /**
     * While true, the create chain skips ProxyPage.load and onHostResume defers it to a pending
     * task.
     */
    private boolean mShouldPendLoad = false; //是否延迟加载
    private PendingTaskManager mPendingTaskManager; //任务
    private WacWebViewContext mWacWebViewContext;
    private JsBridge mJsBridge;

    public Controller(IWacWebView webView) {
        mWebView = webView;
        mPendingTaskManager = PendingTaskManager.create();
    }

    /**
     * Entry for inline HTML: fileUrl is kept as markup in html and later rendered by loadHtml. No
     * login check is made, so the create chain loads the proxy page as soon as the plugins finish.
     */
    @Override
    public void onHostCreate(final WebViewHost host, String namespace, String fileUrl) {
        this.type = FROM_HTML;
        this.html = fileUrl;
        mOriginUrl = "";//这里设置为空,不进行判断
        mWacWebViewContext = createWebViewContext(namespace);
        mWebView.setController(this);
        host.getNavBar().setWebViewContext(mWacWebViewContext);
        mWebViewHost = host;

        applySettings(host);

        mJsBridge = new JsBridge(mWacWebViewContext);
        // beforeOnWebViewCreate must emit before plugins are notified through onWebViewCreate. The
        // result is handled on the main thread, where nav bar changes are applied in one batch
        // before the proxy page loads. The subscription is kept in mSubList so
        // onDetachedFromWindow can cancel it.
        mSubList.add(
                LifeCycleDispatcher.beforeOnWebViewCreate(mWacWebViewContext)
                        .flatMap(new Func1<Object, Observable>() {
                            @Override
                            public Observable call(Object o) {
                                return LifeCycleDispatcher.onWebViewCreate(mWacWebViewContext); //通知插件
                            }
                        }).observeOn(RxSchedulers.mainThread()).subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger2.error(TAG, "onWebViewCreate error", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (host.getNavBar() instanceof INavBarBatchApplyable) {
                            INavBarBatchApplyable navBatchApplyable = (INavBarBatchApplyable) host.getNavBar();
                            navBatchApplyable.onBatchApply();
                        }
                        if (!mShouldPendLoad) {
                            ProxyPage.load(mWebView);
                        }
                    }
                })
        );
    }

    /**
     * Becomes true after the first proxy page finish, so later proxy finishes are not treated as
     * the start of real loading.
     */
    private boolean hadLoad; //是否需要触发一次，等待js注入成功的oload
    private String html;

    /**
     * Entry for a URL page, where data is an optional POST body and null means GET. The popup
     * query parameter is removed from fileUrl before it is stored as the original URL.
     */
    @Override
    public void onHostCreate(WebViewHost host, String namespace, String fileUrl, byte[] data) {
        this.data = data;
        mWacWebViewContext = createWebViewContext(namespace);
        mWebView.setController(this);
        CurrentWebView.getInstance().setCurrentWebView(mWebView);

        host.getNavBar().setWebViewContext(mWacWebViewContext);

        mWebViewHost = host;
        mOriginUrl = WvUrlParser.removeQuery(fileUrl, "popup");

        applySettings(host);

        mJsBridge = new JsBridge(mWacWebViewContext);

        // A logged-out user on a URL that needs login starts the login flow, and the page load
        // waits for a later resume.
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            Uri uri = Uri.parse(mOriginUrl);
            if (uri == null) { //url转换失败
                mWebViewHost.destroy();
                return;
            }

            //如果需要登陆,那么进行登陆过程并且pending当前的任务,直到登陆结束,才加载新的页面
            if (WvUrlParser.isNeedLogin(uri)) {
                mShouldPendLoad = true;
                WebViewHelper.doLogin(mWacWebViewContext);
            }

        }

        mSubList.add(
                LifeCycleDispatcher.beforeOnWebViewCreate(mWacWebViewContext)
                        .flatMap(new Func1<Object, Observable>() {
                            @Override
                            public Observable call(Object o) {
                                return LifeCycleDispatcher.onWebViewCreate(mWacWebViewContext); //通知插件
                            }
                        }).observeOn(RxSchedulers.mainThread()).subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger2.error(TAG, "onWebViewCreate error", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (host.getNavBar() instanceof INavBarBatchApplyable) {
                            INavBarBatchApplyable navBatchApplyable = (INavBarBatchApplyable) host.getNavBar();
                            navBatchApplyable.onBatchApply();
                        }
                        if (!mShouldPendLoad) { //如果不是延迟加载,那么直接加载页面,否则通知
                            ProxyPage.load(mWebView);
                        }
                    }
                })
        );
    }

    private byte[] data;

    @Override
    public void onHostResume(WebViewHost host) {
        // Marks this host's web view as current each time it returns to the foreground.
        CurrentWebView.getInstance().setCurrentWebView(host.getWebViewContext().getWebView());
        mPendingTaskManager.runTask(WebViewHostLifeCycle.RESUME);
        LifeCycleDispatcher.onActive(mWacWebViewContext);

        // runTask is called before this check, so a task posted on an earlier resume can clear
        // mShouldPendLoad first and no second task is posted.
        if (mShouldPendLoad) {//需要登陆检查后通知插件
            // Posted after this resume's runTask has already run, so it runs on a later resume,
            // such as on return from login. At that point the login state decides between loading
            // the page and closing the host.
            pendingTaskManager().postTask(WebViewHostLifeCycle.RESUME, new PendingTaskManager.PendingTask() {
                @Override
                public void call() {
                    mShouldPendLoad = false;     //登陆完成后onResume

                    if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) { //已经登陆, load页面
                        ProxyPage.load(mWebView);
                    } else { //未登录, 关闭页面
                        mWebViewHost.destroy();
                    }
                }
            });
        }
    }

    @Override
    public void onHostPause(WebViewHost host) {
        LifeCycleDispatcher.onDeActive(mWacWebViewContext);
    }

    @Override
    public void onHostDestroy(WebViewHost host) {
        // Destroy-time tasks run before the web view is destroyed, so they can still use it.
        mPendingTaskManager.runTask(WebViewHostLifeCycle.DESTROY);
        mWebView.destroy();
        LifeCycleDispatcher.onWebViewDestroyed(mWacWebViewContext);
    }

    @Override
    public void onHostResult(int requestCode, int resultCode, Intent data) {
        LifeCycleDispatcher.onResult(mWacWebViewContext, requestCode, resultCode, data);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // javascript: URLs are evaluated in the page instead of navigated to, and they skip the
        // plugin hook.
        if (isJs(url)) {
            mWebView.evalJavascript(url, null);
            return;
        }

        if (Logger2.enabled) {
            Logger2.debug(TAG, "loadUrl:" + url);
        }

//增加全局统一区域触发
        if (LifeCycleDispatcher.onUrlLoad(mWacWebViewContext, url)) {
            // A plugin that returns true from onUrlLoad takes over the URL, and nothing is loaded
            // here.
            return;
        }

        mWebView.simpleLoadUrl(url, headers);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    private void loadHtml(String html) {
        // With no base URL, the markup is rendered directly as UTF-8 text/html rather than
        // fetched.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private boolean isJs(String url) {
        return url != null && url.startsWith("javascript:");
    }

    private WacWebViewContext createWebViewContext(String namespace) {
        WacWebViewContext webViewContext = new WacWebViewContext(mWebView);
        webViewContext.setNameSpace(namespace);

        return webViewContext;
    }

    @Override
    public PendingTaskManager pendingTaskManager() {
        return mPendingTaskManager;
    }

    @Override
    public void addHeader(String key, String val) {
        // A repeated key replaces the previous value.
        mCustomHeader.put(key, val);
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        mCustomHeader.putAll(headers);
    }

    @Override
    public String getOriginalUrl() {
        return mOriginUrl;
    }

    /**
     * Called from both onHostCreate paths before the JsBridge is built.
     */
    private void applySettings(WebViewHost host) {
        // setWebContentsDebuggingEnabled exists from KitKat on; it is switched on only for debug
        // host builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && HostSdkManager.getInstance().getHostInfo().isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        IWacWebView.WacWebViewSetting setting = mWebView.getSetting();
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setAppCacheEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setDatabaseEnabled(true);
        // A fixed 100 percent text zoom keeps page text size independent of the system font scale.
        setting.setTextZoom(100);


        // Geolocation data is stored in the app's private "database" directory.
        String databasePath = HostSdkManager.getInstance().getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        setting.setGeolocationDatabasePath(databasePath);

        // The suffix is appended to the web view's existing user agent rather than replacing it.
        String userAgent = setting.getUserAgentString();
        userAgent += createUserAgent();
        setting.setUserAgentString(userAgent);
        setting.setAppCachePath(mWebView.getContext().getCacheDir().getAbsolutePath());

    }

    /**
     * Set just before the real content loads. The next page finish consumes it to clear the proxy
     * page from history.
     */
    private boolean mPendClearHistory; //清空历史

    /**
     * Returns true only for the first proxy page finish, which it consumes. Any other finish
     * clears flagged history, records the URL and returns false.
     */
    @Override
    public boolean onPageFinished(final IWacWebView view, String url) {
        if (ProxyPage.isProxyUrl(url) && !hadLoad) { //代理加载过程，不需要触发，只有加载真实页面才需要
            hadLoad = true;

            // Waits for the JS injector's check. An error, such as a timeout, is handled as a
            // failed injection.
            view.getWebViewContext().getJsInjector().checkInjectSuccess(view.getWebViewContext())
                    .subscribe(new SimpleSubscriber<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Logger2.error("onPageFinish", "wait for js callback timeout");
                            onNext(false);
                        }

                        @Override
                        public void onNext(Boolean isInjectSuccess) {
                        super.onNext(isInjectSuccess);
                        // On failed injection, progress is sent as 0 then 100, so progress
                        // listeners still see a complete load.
                        if (isInjectSuccess == false) {//js 注入失败
                            LifeCycleDispatcher.onProgressChanged(getWebViewContext(), 0);
                            LifeCycleDispatcher.onProgressChanged(getWebViewContext(), 100);
                        }

                        // The flag is set before the load, so the finish of the real page is the
                        // one that clears history.
                        mPendClearHistory = true;
                        if (type == FROM_HTML) {
                            loadHtml(html);
                        } else {
                            if (data == null) {
                                loadUrl(getOriginalUrl(), null); //正常url
                            } else {
                                postUrl(getOriginalUrl(), data); //POST请求
                            }
                        }
                        }
                    });

            return true;
        }

        if (mPendClearHistory) {

            mPendClearHistory = false;
            // For a platform WebView, history is cleared only when it has at most 2 entries. For
            // example, the proxy page plus the real page (size 2) is cleared, while a size-3 list
            // from later navigation is kept.
            if (mWebView instanceof WebView) {//对与这种情况,需要进行特殊处理,增加兼容;

                WebBackForwardList bfList = ((WebView) mWebView).copyBackForwardList();
                if (bfList != null && bfList.getSize() <= 2) {
                    view.clearHistory();    //通过history的个数判断返回上一次的时候,是否需要适当清理history
                }
            } else {
                view.clearHistory();    //这里的目的,保证加载了真实的url,就清除另一个controller的histroy记录
            }
        }

        // Finishes of data:text/html or about:blank pages are not recorded, so getCurrentUrl keeps
        // the last ordinary URL. It stays null until one finishes.
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("data:text/html") && !url.startsWith("about:blank")) {
                mCurrentUrl = url;
            }
        }

        return false;
    }

    @Override
    public String getCurrentUrl() {
        return mCurrentUrl;
    }
    private String mCurrentUrl;

    @Override
    public WebViewHost getHost() {
        return mWebViewHost;
    }

    @Override
    public WacWebViewContext getWebViewContext() {
        return mWacWebViewContext;
    }

    private WebViewHost mWebViewHost;

    /**
     * Builds a suffix such as " hostapp/<channel> platform/<versionCode> net/wifi mc/<versionName>
     * imei/<userId>". net is "3g" whenever isWifiAvailable returns false. The capacity of 32 only
     * sizes the starting buffer, which grows as needed.
     */
    private String createUserAgent() {
        return new StringBuilder(32)
                .append(" hostapp")
                .append("/")
                .append(HostSdkManager.getInstance().getChannel())
                .append(" platform/")
                .append(HostSdkManager.getInstance().getVersionCode())
                .append(" net/")
                .append(WvNetUtil.isWifiAvailable() ? "wifi" : "3g")
                .append(" mc/")
                .append(HostSdkManager.getInstance().getVersionName())
                .append(" imei/")
                .append(HostSdkManager.getInstance().getUserId())
                .toString();
    }

    @Override
    public IJsBridge getJsBridge() {
        return mJsBridge;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the create chains in mSubList, so a view detached before the plugins finish does
        // not get ProxyPage.load. Once unsubscribed, the CompositeSubscription also unsubscribes
        // anything added to it later.
        mSubList.unsubscribe();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map filled by addHeader and addHeaders, not a copy.
        return mCustomHeader;
    }
}
