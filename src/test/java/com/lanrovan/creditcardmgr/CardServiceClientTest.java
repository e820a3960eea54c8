package com.lanrovan.creditcardmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.app.activity.TransparentActivity;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountSession;
import unnamed.BannerLoader;
import unnamed.BillImportTestHost;
import unnamed.CreditCardApi;
import unnamed.TypeConstants;

/** The card service client (CreditCardApi, ApiRequest2) and the banner cache, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceClientTest {
    private final Object[] answer = new Object[1];
    private final Response.Listener<Object> done = response -> answer[0] = response;
    private final WacErrorListener failed = new WacErrorListener() {
        @Override
        public void onErrorResponse(WacError error) {
            answer[0] = "error: " + error.getMessage();
        }
    };

    @Before
    public void host() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000004");
        ScreenHost.clearCards();
    }

    @Test
    public void cardHomeComesBackWithTheCardsHeldAndOnlyOnlineBankCardsForThatList() throws Exception {
        ScreenHost.addCard("6225880012345678", 1, "张三");
        CreditCardApi api = CreditCardApi.getInstance(RuntimeEnvironment.getApplication());
        api.getCardHome(0, (Response.Listener) done, failed);
        BillImportTestHost.waitFor(() -> answer[0] != null);
        CardHome home = (CardHome) answer[0];
        assertEquals("1234.50", home.getSumUnpaidAmount());
        assertEquals("招商银行", home.getCardList().get(0).getBank());
        answer[0] = null;
        api.getCardHome(TypeConstants.typeTwo, (Response.Listener) done, failed);
        BillImportTestHost.waitFor(() -> answer[0] != null);
        assertTrue(((CardHome) answer[0]).getCardList().isEmpty());
    }

    @Test
    public void aSessionSignedInAgainElsewhereIsSignedOutWithItsMessage() throws Exception {
        ScreenHost.signIn("13800000005");
        ScreenHost.signInElsewhere("13800000005");
        CreditCardApi.getInstance(RuntimeEnvironment.getApplication()).getCardHome(0, (Response.Listener) done, failed);
        BillImportTestHost.waitFor(() -> answer[0] != null);
        assertEquals("error: 您的账号已在其他设备登录,请重新登录", answer[0]);
        Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), message.getComponent().getClassName());
        assertFalse(AccountSession.getInstance().isLoggedIn());
    }

    @Test
    public void bannerPageWithNoBannersIsCachedEmptyAndAFailingOneBriefly() throws Exception {
        new BannerLoader("/cd/banner/home/bannerList", 60_000, null).loadBanners((Response.Listener) done, failed);
        BillImportTestHost.waitFor(() -> answer[0] != null);
        assertEquals("error: 无数据", answer[0]);
        assertEquals(0, new BannerLoader("/cd/banner/home/bannerList").getBanners().size());
        answer[0] = null;
        new BannerLoader("/cd/nothing/here", 60_000, null).loadBanners((Response.Listener) done, failed);
        BillImportTestHost.waitFor(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]).startsWith("error: unknown path"));
        assertEquals(0, new BannerLoader("/cd/nothing/here").getBanners().size());
        Thread.sleep(1100); // a failed page is kept one second, then fetched again
        assertNull(new BannerLoader("/cd/nothing/here").getBanners());
        assertEquals(0, new BannerLoader("/cd/banner/home/bannerList").getBanners().size());
    }
}
