package com.android.wacai.webview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.WebViewSetting;
import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.WebViewSDKLauncher;
import com.lanrovan.lib.imagepicker.exhibition.PicExhibition;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.lib.wacvolley.VolleyTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Map;

import unnamed.BottomListDialog;
import unnamed.HostInfo;
import unnamed.HostLifecycleProvider;
import unnamed.HostSdkManager;
import unnamed.WebUrls;

/** A page opened through the web view SDK shows in the SDK's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WacWebViewActivityTest {
    /** A release build with nobody logged in. */
    static final HostInfo LOGGED_OUT = new HostInfo() {
        public boolean isDebug() { return false; }
        public long getTimestamp() { return 0; }
        public String getAppId() { return ""; }
        public String getChannel() { return ""; }
        public String getDeviceId() { return ""; }
        public String getUserId() { return ""; }
        public String getAppVersion() { return "1.0"; }
        public boolean isLoggedIn() { return false; }
        public String getToken() { return ""; }
        public String getPlatform() { return "android"; }
    };

    @Before
    public void startSdk() {
        // Requests the SDK makes (the host white list) stay on this machine and fail there.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        VolleyTools.init(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The app's start registers the SDK's host lifecycle; done here when it has not run.
        Application app = RuntimeEnvironment.getApplication();
        HostSdkManager.getInstance().init(app, LOGGED_OUT, null);
        if (WebViewSDK.getPlanckContext() == null) {
            HostSdkManager.getInstance().registerLifecycles(
                    Collections.<Class<? extends HostLifecycleProvider>>singletonList(WebViewSDKLauncher.class));
        }
    }

    @After
    public void noProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void openWebViewLoadsThePageInTheWebScreen() throws Exception {
        WebView webView = openPage();
        // The session middleware sends the app's headers with the page.
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertTrue(headers.toString(), headers.containsKey("X-PLATFORM") && headers.containsKey("X-Trace-Id"));
    }

    /** The user's secret token header goes with a page of the app's hosts, and not on to a link of another host. */
    @Test
    public void secretTokenHeaderGoesOnlyToTheAppsHosts() throws Exception {
        HostSdkManager.getInstance().setUserId("7");
        WebView webView = openPage();
        ShadowWebView web = shadowOf(webView);
        web.getWebViewClient().shouldOverrideUrlLoading(webView, WebUrls.debugHost + "/card.html");
        assertFalse(web.getLastAdditionalHttpHeaders().get("X-SECRET-TOKEN").isEmpty());
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page.html");
        assertEquals("", web.getLastAdditionalHttpHeaders().get("X-SECRET-TOKEN"));
    }

    /** The page asks for client info through the bridge and gets it back under its callback id. */
    @Test
    public void pageGetsClientInfoThroughTheBridge() throws Exception {
        ShadowWebView web = callFromPage(openPage(), "getClientInfo", "{}");
        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_handleMessageFromJava") && answer.contains("cb1"));
        assertTrue(answer, answer.contains("planckVersion") && answer.contains("android35"));
    }

    /** The page's login check answers false while nobody is logged in. */
    @Test
    public void pageAsksWhetherTheUserIsLoggedIn() throws Exception {
        ShadowWebView web = callFromPage(openPage(), "isLogin", "{}");
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("responseData\\\":\\\"false"));
    }

    /** The page asks for a login while nobody is logged in; the app's login screen opens. */
    @Test
    public void pageLoginOpensTheLoginScreen() throws Exception {
        WebView webView = openPage();
        callFromPage(webView, "login", "{}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith("LoginActivity"));
    }

    /** The page sets the nav bar title through the bridge; the bar shows it. */
    @Test
    public void pageSetsTheNavBarTitle() throws Exception {
        WebView webView = openPage();
        callFromPage(webView, "setNavBar", "{\"title\":\"账单\"}");
        TextView title = webView.getRootView().findViewById(com.android.lanrovan.webview.R.id.wv_titleMain);
        assertEquals("账单", title.getText().toString());
    }

    /** A colour the bar cannot read keeps the bar's own; the rest of the call still applies and is answered. */
    @Test
    public void pageSetsTheNavBarWithAColourTheBarCannotRead() throws Exception {
        WebView webView = openPage();
        ShadowWebView web = callFromPage(webView, "setNavBar", "{\"title\":\"账单\",\"backgroundColor\":\"rgb(255,0,0)\"}");
        TextView title = webView.getRootView().findViewById(com.android.lanrovan.webview.R.id.wv_titleMain);
        assertEquals("账单", title.getText().toString());
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("cb1"));
    }

    /** The nav bar's back and close icons, tinted alike, still look apart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void navBarsBackAndCloseIconsLookApart() throws Exception {
        View bar = openPage().getRootView();
        assertFalse(icon(bar, com.android.lanrovan.webview.R.id.wv_iv_back).sameAs(icon(bar, com.android.lanrovan.webview.R.id.wv_iv_close)));
    }

    private static Bitmap icon(View bar, int id) {
        Drawable drawable = ((ImageView) bar.findViewById(id)).getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The page closes itself through the bridge. */
    @Test
    public void pageClosesItsScreen() throws Exception {
        WebView webView = openPage();
        callFromPage(webView, "close", "{}");
        assertTrue(((Activity) webView.getContext()).isFinishing());
    }

    /** After the page takes the back key, a back press goes to the page instead of closing it. */
    @Test
    public void pageTakesTheBackKey() throws Exception {
        WebView webView = openPage();
        ShadowWebView web = callFromPage(webView, "interceptBackPress", "{}");
        Activity activity = (Activity) webView.getContext();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("onBackPress"));
        assertFalse(activity.isFinishing());
    }

    /** A page's request that wants no answer and fails (nothing listens on the port) leaves the page up. */
    @Test
    public void pageRequestWithoutACallbackFailsQuietly() throws Exception {
        WebView webView = openPage();
        String data = "{\"action\":\"request\",\"params\":{\"url\":\"http://127.0.0.1:9/ping\",\"method\":\"get\"}}";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://call?data=" + Uri.encode(data));
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(((Activity) webView.getContext()).isFinishing());
    }

    /** The page's HTTP call goes out through the app and its answer comes back to the page. */
    @Test
    public void pageRequestGoesThroughTheApp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            byte[] body = "pong".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            WebView webView = openPage();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
            ShadowWebView web = callFromPage(webView, "request", "{\"url\":\"" + url + "\",\"method\":\"get\"}");
            for (int i = 0; i < 250 && !String.valueOf(web.getLastEvaluatedJavascript()).contains("pong"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("pong"));
        } finally {
            server.stop(0);
        }
    }

    /** The page's own cookie goes out with the app's cookies for the host, whatever case the method is written in. */
    @Test
    public void pageRequestSendsItsCookieWithTheApps() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            WebView webView = openPage();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
            WebViewSDK.getPlanckContext().getWebViewProvider().getCookieManager().setCookie(url, "wctk=tok1");
            ShadowWebView web = callFromPage(webView, "request", "{\"url\":\"" + url + "\",\"method\":\"POST\",\"headers\":{\"Cookie\":\"page=1\"}}");
            for (int i = 0; i < 250 && !String.valueOf(web.getLastEvaluatedJavascript()).contains("POST"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            String answer = web.getLastEvaluatedJavascript();
            assertTrue(answer, answer.contains("POST") && answer.contains("page=1") && answer.contains("wctk=tok1"));
        } finally {
            server.stop(0);
        }
    }

    /** A page's file input offers video, camera, gallery video and gallery picture. */
    @Test
    public void fileInputOffersTheSources() throws Exception {
        WebView webView = openPage();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, null);
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof BottomListDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomListDialog);
        assertTrue(dialog.isShowing());
        assertEquals(4, ((ListView) dialog.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    /** A phone link on a page goes to the page's onUrlLoad handler and is not loaded. */
    @Test
    public void phoneLinkGoesToThePage() throws Exception {
        WebView webView = openPage();
        ShadowWebView web = shadowOf(webView);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:95555"));
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onUrlLoad") && js.contains("tel:95555"));
    }

    /** A page link to an app route opens the route's screen instead of loading. */
    @Test
    public void routeLinkOpensItsScreen() throws Exception {
        WebView webView = openPage();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "nt://sdk-message/showmessages"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lanrovan.android.messagecentersdk.MessageCenterActivity", next.getComponent().getClassName());
    }

    /** An old page closes its screen with a message, which the opener gets as the result. */
    @Test
    public void oldPageClosesWithAMessage() throws Exception {
        WebView webView = openPage();
        callFromPage(webView, "compatCloseWebViewWithMessage", "{\"message\":\"bound\"}");
        Activity activity = (Activity) webView.getContext();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("bound", shadowOf(activity).getResultIntent().getStringExtra("data_js_call"));
    }

    /** A page opened for a result closes itself with a message on back; the message reaches the page that opened it. */
    @Test
    public void closingPagesMessageReachesItsOpener() throws Exception {
        WebView opener = openPage();
        Activity openerActivity = (Activity) opener.getContext();
        callFromPage(opener, "popupForResult", "{\"data\":\"http://bills.localhost/bind\"}");
        Intent popup = shadowOf(openerActivity).getNextStartedActivity();
        WebView page = passProxyPage(popup);
        callFromPage(page, "compatTransformBackToCloseWithMessage", "{\"message\":\"bound\"}");
        Activity closing = (Activity) page.getContext();
        closing.onBackPressed();
        assertTrue(closing.isFinishing());
        shadowOf(openerActivity).receiveResult(popup, shadowOf(closing).getResultCode(), shadowOf(closing).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(opener).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb1") && answer.contains("bound"));
    }

    /** On login the session's token cookies are written for the white-listed hosts (debug hosts only). */
    @Test
    public void loginFillsTheTokenCookies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostSdkManager.getInstance().init(app, new HostInfo() {
            public boolean isDebug() { return true; }
            public long getTimestamp() { return 0; }
            public String getAppId() { return ""; }
            public String getChannel() { return "tok1"; }
            public String getDeviceId() { return ""; }
            public String getUserId() { return ""; }
            public String getAppVersion() { return "1.0"; }
            public boolean isLoggedIn() { return true; }
            public String getToken() { return "tok1"; }
            public String getPlatform() { return "android"; }
        }, null);
        try {
            new WebViewSDKLauncher().getHostLifecycleCallback().onUserLogon();
            String host = HostWhiteListManager.get().getAll()[0];
            String cookie = WebViewSDK.getPlanckContext().getWebViewProvider().getCookieManager().getCookie(host);
            assertTrue(cookie, cookie.contains("wctk=tok1") && cookie.contains("X-Access-Token=tok1"));
        } finally {
            HostSdkManager.getInstance().init(app, LOGGED_OUT, null);
        }
    }

    /** A page's alert shows in the app's own dialog. */
    @Test
    public void pageAlertShowsInTheAppDialog() throws Exception {
        WebView webView = openPage();
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (proxy, method, args) -> null);
        JsResult result = (JsResult) JsResult.class.getConstructor(receiverType).newInstance(receiver);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "file:///page.html", "已保存", result));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView message = popup.getContentView().findViewById(com.android.wacai.webview.R.id.wv_content);
        assertEquals("已保存", message.getText().toString());
    }

    /** The page opens its pictures in the image viewer, at the one tapped. */
    @Test
    public void pageBrowsesItsImages() throws Exception {
        WebView webView = openPage();
        callFromPage(webView, "browseImage", "{\"urlList\":[\"file:///a.png\",\"file:///b.png\"],\"current\":1}");
        Intent viewer = shadowOf((Activity) webView.getContext()).getNextStartedActivity();
        assertEquals(PicExhibition.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("ExtraSelectIndex", -1));
        PicExhibition activity = Robolectric.buildActivity(PicExhibition.class, viewer).setup().get();
        TextView index = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("2/2", index.getText().toString());
    }

    /** A page pops a web link up in a new web screen. */
    @Test
    public void pagePopsUpALinkInANewScreen() throws Exception {
        WebView webView = openPage();
        callFromPage(webView, "popup", "{\"data\":\"http://bills.localhost/detail\"}");
        Intent next = shadowOf((Activity) webView.getContext()).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://bills.localhost/detail", next.getStringExtra(WacWebViewActivity.FROM_URL));
    }

    /** The page's share goes through the share route to the choice of channels. */
    @Test
    public void pageSharesThroughTheShareScreen() throws Exception {
        WebView webView = openPage();
        callFromPage(webView, "share", "{\"title\":\"账单\",\"url\":\"http://bills.localhost/\"}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.soltabex.share.activity.ChooseShareActivity", next.getComponent().getClassName());
    }

    /** HTML handed to the SDK shows in the web screen. */
    @Test
    public void openWithHtmlShowsTheGivenHtml() throws Exception {
        String html = "<html><body>还款提醒</body></html>";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSDK.openWithHtml(caller, html);
        ShadowWebView web = shadowOf(passProxyPage(shadowOf(caller).getNextStartedActivity()));
        for (int i = 0; i < 250 && web.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(html, web.getLastLoadDataWithBaseURL().data);
    }

    /** A web link in HTML handed to the SDK loads in the web screen. */
    @Test
    public void linkInGivenHtmlLoads() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSDK.openWithHtml(caller, "<html><body><a href=\"http://help.example/next\">帮助</a></body></html>");
        WebView webView = passProxyPage(shadowOf(caller).getNextStartedActivity());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://help.example/next");
        awaitLoaded(shadowOf(webView), "http://help.example/next");
    }

    /** The nav bar's share, on a page asking for it, shares the page's whole address. */
    @Test
    public void navBarShareSharesTheWholeAddress() throws Exception {
        String url = "http://help.example/page?need_share=1&from=bill";
        WebView webView = openPage(url);
        ViewGroup buttons = webView.getRootView().findViewById(com.android.lanrovan.webview.R.id.wv_web_btn_container);
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, ((com.soltabex.share.ShareData) next.getSerializableExtra("share_data")).getUrl());
    }

    /** A nav bar set for a domain shows on that domain's pages. */
    @Test
    public void domainNavBarOptionShowsOnItsPages() throws Exception {
        NavBarOption option = new NavBarOption();
        option.visible = true;
        option.title = "信用卡";
        WebViewSetting.setNavBar(option, Domain.create("*.localhost"));
        WebView webView = openPage("http://bills.localhost/index.html");
        TextView title = webView.getRootView().findViewById(com.android.lanrovan.webview.R.id.wv_titleMain);
        assertEquals("信用卡", title.getText().toString());
    }

    /** A start URL with the old client flags (here: no nav bar) loads as the first page, its flag applied. */
    @Test
    public void startUrlWithClientFlagsLoads() throws Exception {
        WebView webView = openPage("http://help.example/index?lanrovanClientNav=0#1");
        assertEquals(View.GONE, webView.getRootView().findViewById(com.android.lanrovan.webview.R.id.abContainer).getVisibility());
    }

    /** A start URL that asks to pop up loads without that flag, its other parameters kept. */
    @Test
    public void startUrlLoadsWithoutItsPopupFlag() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSDK.openWebView(caller, "http://help.example/index?popup=1&from=bill");
        awaitLoaded(shadowOf(passProxyPage(shadowOf(caller).getNextStartedActivity())), "http://help.example/index?from=bill");
    }

    /** A page that finishes loading shows its title in the nav bar (the finish runs where the views are). */
    @Test
    public void finishedPageShowsItsTitle() throws Exception {
        WebView webView = openPage("http://help.example/page.html");
        ((StartProgram.PageWebView) Shadow.extract(webView)).title = "帮助中心";
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://help.example/page.html", null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://help.example/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true"); // the page's bridge is there
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = webView.getRootView().findViewById(com.android.lanrovan.webview.R.id.wv_titleMain);
        assertEquals("帮助中心", title.getText().toString());
    }

    /**
     * Opens a page of this machine through the SDK, as the app does, and returns its web view once
     * the page itself (not the SDK's blank proxy page) was loaded.
     */
    static WebView openPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getCacheDir(), "page.html");
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><head><title>Hello</title></head><body>hi</body></html>");
        }
        return openPage(Uri.fromFile(page).toString());
    }

    static WebView openPage(String url) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSDK.openWebView(caller, url);
        WebView webView = passProxyPage(shadowOf(caller).getNextStartedActivity());
        awaitLoaded(shadowOf(webView), url);
        return webView;
    }

    /**
     * Starts the web screen the intent names; the SDK first loads its blank proxy page, and once
     * that page has finished and answered the bridge check, the real content follows.
     */
    static WebView passProxyPage(Intent intent) throws Exception {
        assertEquals(WacWebViewActivity.class.getName(), intent.getComponent().getClassName());
        WacWebViewActivity activity = Robolectric.buildActivity(WacWebViewActivity.class, intent).setup().get();
        WebView webView = findWebView(activity.findViewById(android.R.id.content));
        assertNotNull(webView);
        ShadowWebView web = shadowOf(webView);
        awaitLoaded(web, "file:///android_asset/blank.html");
        web.getWebViewClient().onPageStarted(webView, "file:///android_asset/blank.html", null);
        web.getWebViewClient().onPageFinished(webView, "file:///android_asset/blank.html");
        for (int i = 0; i < 250 && web.getLastEvaluatedJavascriptCallback() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        return webView;
    }

    /** The page calls a bridge handler the way its bridge script does, with callback id cb1. */
    static ShadowWebView callFromPage(WebView webView, String action, String params) {
        String data = "{\"action\":\"" + action + "\",\"params\":" + params + "}";
        ShadowWebView web = shadowOf(webView);
        web.getWebViewClient().shouldOverrideUrlLoading(webView,
                "jsbridge://call?callbackId=cb1&data=" + Uri.encode(data));
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    /** The middleware chain runs on background threads, so the load comes a little later. */
    static void awaitLoaded(ShadowWebView web, String url) throws InterruptedException {
        for (int i = 0; i < 250 && !url.equals(web.getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(url, web.getLastLoadedUrl());
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
