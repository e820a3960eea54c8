package com.lanrovan.creditcardmgr.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountSession;
import unnamed.AppContext;
import unnamed.FileCache;
import unnamed.UrlConfig;
import unnamed.UrlSigner;
import unnamed.WebUrls;

/** The old web tabs (nothing hosts them now) show their page under their bar, as a tab host adds them. */
@RunWith(RobolectricTestRunner.class)
public class OldWebTabsTest {
    private String site;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        ScreenHost.start();
        site = "http://127.0.0.1:" + StubBackend.port();
    }

    @Test
    public void discoveryTabLoadsItsPageSignedForTheSignedInUser() throws Exception {
        ScreenHost.signIn("13800000031");
        UrlConfig.DISCOVERY_URL = site + "/discovery/index.html";
        FragmentActivity host = host(new DiscoveryFragment());
        String sign = UrlSigner.sign(host, AppContext.getToken());
        assertEquals(32, sign.length());
        assertEquals(site + "/discovery/index.html?sign=" + sign + "&ccm_url_popup=1", shownUrl(host));
        assertEquals("发现", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void rentTabLoadsTheLivePageOutsideTheTestEnvironment() {
        WebUrls.debugMode = false;
        UrlConfig.RENT_URL = site + "/rent/index.html";
        FragmentActivity host = host(new RentMoneyFragment());
        assertEquals(site + "/rent/index.html?ccm_url_popup=1", shownUrl(host));
        assertEquals("租房", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void forumTabSignsTheUserInAndReloadsOnceWhenAsked() throws Exception {
        ScreenHost.signIn("13800000032");
        FragmentActivity host = host(new BBSFragment());
        String token = AccountSession.getInstance().getToken();
        String signedIn = "https://forum.example/app_uc.php?mod=applogin&token=" + token + "&back_url="
                + Uri.encode("https://forum.example/forum.php?mod=portal&mobile=2&sfrom=app&lanrovanClientNav=0");
        assertEquals(signedIn, shownUrl(host));
        assertEquals("back_url keeps the portal's query in one value", "portal",
                Uri.parse(Uri.parse(signedIn).getQueryParameter("back_url")).getQueryParameter("mod"));

        FileCache.get(host).putBoolean("need_bbs_loaded", true);
        webView(host).loadUrl("about:blank");
        controller.pause().resume();
        assertEquals(signedIn, shownUrl(host));
        webView(host).loadUrl("about:blank");
        controller.pause().resume();
        assertEquals("about:blank", shownUrl(host));
        assertFalse(FileCache.get(host).getBoolean("need_bbs_loaded", false));
    }

    private FragmentActivity host(Fragment tab) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static WebView webView(FragmentActivity host) {
        return ((NormalBarWvFragment) host.getSupportFragmentManager().findFragmentByTag("tab")).webFragment.getWebView();
    }

    private static String shownUrl(FragmentActivity host) {
        return shadowOf(webView(host)).getLastLoadedUrl();
    }
}
