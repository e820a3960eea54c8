package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lanrovan.creditcardmgr.ScreenHost;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.WebUrls;

/** The old web screen (nothing extends it now) hands its page's app links to the app: a repayment, a close. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    /** A page on the old web screen, as a subclass would show it. */
    public static class Page extends BaseWebActivity {
        @Override
        public boolean shouldReloadWithHeaders(Map<String, String> headers) {
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url) {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
        }
    }

    @Test
    public void thePagesRepaymentGoesToThePaymentServiceAndItsCloseLinkClosesTheScreen() throws Exception {
        ScreenHost.start();
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        WebView web = page.webView;
        web.loadUrl(WebUrls.appChannel + "accountId=1");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "lanrovan://wechatRepayment?cardTail=1234&cardName=Gold&repayAmount=100.00&bankAlias=CMB"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast()); // the payment stand-in ends every repayment unpaid
        assertFalse(page.isFinishing());

        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/page.html"));
        web.loadUrl("http://127.0.0.1/card.html");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanrovan://close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageOfAnotherHostStartsNoRepayment() throws Exception {
        ScreenHost.start();
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        WebView web = page.webView;
        web.loadUrl("https://other.example/pay.html");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "lanrovan://wechatRepayment?cardTail=1234&cardName=Gold&repayAmount=100.00&bankAlias=CMB"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("unpaid", ShadowToast.getTextOfLatestToast());
    }
}
