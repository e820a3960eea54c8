package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;

/** The app's web view middleware shows the credit-card pop-up when a marked page is left by back. */
@RunWith(RobolectricTestRunner.class)
public class CardPopupInterceptorTest {

    @Test
    public void backOnAMarkedPageShowsTheCardPopupOnceADay() throws Exception {
        Activity screen = openPage("?ccmpoppage=1");
        for (int i = 0; i < 250 && BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/creditcardpopup") == null; i++) {
            idle();
        }
        screen.onBackPressed();
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof EventDialog); i++) {
            idle();
        }
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(popup), popup instanceof EventDialog && popup.isShowing());
        assertFalse(screen.isFinishing());
        // shown for today: the next back leaves the page
        popup.dismiss();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnAnUnmarkedPageLeavesIt() throws Exception {
        Activity screen = openPage("");
        screen.onBackPressed();
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof EventDialog);
    }

    /** Opens a page of this machine in the web screen, as the app does, with the card service on the stand-in. */
    private static Activity openPage(String query) throws Exception {
        StubBackend.start(8080);
        WebUrls.setHosts("http://localhost:" + StubBackend.port() + "/service", TestEnvUrls.newWebSite(), TestEnvUrls.repaySite(), true);
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.html");
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><body>账单</body></html>");
        }
        String url = Uri.fromFile(page) + query;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSDK.openWebView(caller, url);
        Activity screen = Robolectric.buildActivity(WacWebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = findWebView(screen.findViewById(android.R.id.content));
        ShadowWebView web = shadowOf(webView);
        // the SDK's blank proxy page first; once it answers the bridge check the page follows
        String blank = "file:///android_asset/blank.html";
        for (int i = 0; i < 250 && !blank.equals(web.getLastLoadedUrl()); i++) {
            idle();
        }
        web.getWebViewClient().onPageFinished(webView, blank);
        for (int i = 0; i < 250 && web.getLastEvaluatedJavascriptCallback() == null; i++) {
            idle();
        }
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        for (int i = 0; i < 250 && !url.equals(web.getLastLoadedUrl()); i++) {
            idle();
        }
        assertEquals(url, web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(webView, url);
        idle();
        return screen;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
