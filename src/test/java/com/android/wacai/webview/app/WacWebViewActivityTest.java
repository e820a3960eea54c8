package com.android.wacai.webview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.WebViewSDKLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import unnamed.HostInfo;
import unnamed.HostLifecycleProvider;
import unnamed.HostSdkManager;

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
        // The app's start registers the SDK's host lifecycle; done here when it has not run.
        if (WebViewSDK.getPlanckContext() == null) {
            Application app = RuntimeEnvironment.getApplication();
            HostSdkManager.getInstance().init(app, LOGGED_OUT, null);
            HostSdkManager.getInstance().registerLifecycles(
                    Collections.<Class<? extends HostLifecycleProvider>>singletonList(WebViewSDKLauncher.class));
        }
    }

    @Test
    public void openWebViewLoadsThePageInTheWebScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getCacheDir(), "page.html");
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><head><title>Hello</title></head><body>hi</body></html>");
        }
        String url = Uri.fromFile(page).toString();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSDK.openWebView(caller, url);

        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), intent.getComponent().getClassName());
        WacWebViewActivity activity = Robolectric.buildActivity(WacWebViewActivity.class, intent).setup().get();
        WebView webView = findWebView(activity.findViewById(android.R.id.content));
        assertNotNull(webView);
        // The SDK first loads its blank proxy page; once that page has finished and answered the
        // bridge check, the real page follows.
        ShadowWebView web = shadowOf(webView);
        awaitLoaded(web, "file:///android_asset/blank.html");
        web.getWebViewClient().onPageStarted(webView, "file:///android_asset/blank.html", null);
        web.getWebViewClient().onPageFinished(webView, "file:///android_asset/blank.html");
        for (int i = 0; i < 250 && web.getLastEvaluatedJavascriptCallback() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        awaitLoaded(web, url);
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
