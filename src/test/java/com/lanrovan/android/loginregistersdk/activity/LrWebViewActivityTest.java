package com.lanrovan.android.loginregistersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrovan.android.ccmloginregister.activity.CcmLoginActivity;
import com.lanrovan.android.loginregistersdk.widget.LrWebViewFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AccountSession;
import unnamed.AccountTestSupport;
import unnamed.UrlConfig;

/** The SDK web page (declared, started by its intent): it shows the user-centre page and its "jumpToLogin" call signs out and opens the login. */
@RunWith(RobolectricTestRunner.class)
public class LrWebViewActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageLoadsItsUrlAndItsLoginCallSignsOutAndOpensTheLogin() throws Exception {
        AccountTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(host, "13000130000");
        // on Wi-Fi (the test device's default mobile network names no subtype)
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String url = UrlConfig.userHost + "/list_info_h5";
        LrWebViewActivity page = Robolectric.buildActivity(LrWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LrWebViewActivity.class).putExtra("from_url", url)).setup().get();

        LrWebViewFragment fragment = (LrWebViewFragment) page.getSupportFragmentManager().findFragmentByTag("LrWebViewActivity");
        WebView web = findWebView(fragment.getView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        fragment.new LrWebJsCallHandler(web).jumpToLogin(new JSONObject(), null);
        assertFalse(AccountSession.getInstance().isLoggedIn());
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(CcmLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
