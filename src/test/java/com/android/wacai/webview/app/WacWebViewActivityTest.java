package com.android.wacai.webview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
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

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import unnamed.HostLifecycleProvider;
import unnamed.HostSdkManager;

/** A page opened through the web view SDK shows in the SDK's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WacWebViewActivityTest {

    @Before
    public void startSdk() {
        // The app's start registers the SDK's host lifecycle; done here when it has not run.
        if (WebViewSDK.getPlanckContext() == null) {
            Application app = RuntimeEnvironment.getApplication();
            HostSdkManager.getInstance().init(app, null, null);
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
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    private static WebView findWebView(View view) {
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
