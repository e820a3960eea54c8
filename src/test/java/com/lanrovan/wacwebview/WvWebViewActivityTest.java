package com.lanrovan.wacwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import unnamed.HostSdkManager;

/** The older web container shows a page under its title bar and answers the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class WvWebViewActivityTest {

    @Before
    public void online() {
        if (HostSdkManager.getInstance().getContext() == null) {
            HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null);
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void pageLoadsUnderItsTitleAndItsBridgeAnswersAndClosesTheScreen() throws Exception {
        String url = "file:///android_asset/page.html?navTitle=" + android.net.Uri.encode("账单-明细");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WvWebViewActivity.class)
                .putExtra(WvBaseWebFragment.EXTRA_FROM_URL, url);
        WvWebViewActivity activity = Robolectric.buildActivity(WvWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf(activity.getWebView());
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("账单", ((TextView) activity.findViewById(R.id.wv_titleMain)).getText().toString());
        assertEquals("明细", ((TextView) activity.findViewById(R.id.wv_titleSub)).getText().toString());

        callFromPage(activity, "{\"action\":\"getActionList\",\"params\":{}}");
        String answer = web.getLastLoadedUrl();
        assertTrue(answer, answer.contains("_handleMessageFromJava") && answer.contains("cb1")
                && answer.contains("closeWebView") && answer.contains("isLogin"));

        callFromPage(activity, "{\"action\":\"closeWebView\",\"params\":{\"message\":\"bound\"}}");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("bound", shadowOf(activity).getResultIntent().getStringExtra("data_js_call"));
    }

    /** A page of another site shown in the container is not given the app's bridge as it loads. */
    @Test
    public void aPageOfAnotherSiteIsNotGivenTheBridge() {
        String url = "https://news.example/article.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WvWebViewActivity.class)
                .putExtra(WvBaseWebFragment.EXTRA_FROM_URL, url);
        WvWebViewActivity activity = Robolectric.buildActivity(WvWebViewActivity.class, intent).setup().get();
        shadowOf(activity.getWebView()).getWebChromeClient().onProgressChanged(activity.getWebView(), 100);
        assertEquals(url, shadowOf(activity.getWebView()).getLastLoadedUrl());
    }

    /** The page's bridge script sends a message as window.web.handleMessageFromJs, which reaches the app as a prompt. */
    private static void callFromPage(WvWebViewActivity activity, String data) throws Exception {
        JSONObject call = new JSONObject().put("method", "handleMessageFromJs")
                .put("args", new JSONArray().put(JSONObject.NULL).put(data).put("cb1").put(JSONObject.NULL).put(JSONObject.NULL));
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (proxy, method, args) -> null);
        JsPromptResult result = (JsPromptResult) JsPromptResult.class.getConstructor(receiverType).newInstance(receiver);
        shadowOf(activity.getWebView()).getWebChromeClient()
                .onJsPrompt(activity.getWebView(), activity.getIntent().getStringExtra(WvBaseWebFragment.EXTRA_FROM_URL),
                        call.toString(), "", result);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
