package com.jalvotra.financessdk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalvotra.financessdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountTestSupport;
import unnamed.AppGlobals;
import unnamed.BillImportTestHost;

/** The advert pop-up: its page loads, a fund buy link asks for the real-name check while the account is unbound, the cross closes it. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogActivityTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theAdvertLoadsABuyLinkAsksForTheRealNameCheckAndTheCrossCloses() throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        AccountTestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13700137012");
        String url = AppGlobals.getServerUrl() + "/finance/h5/newcomer.action";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDialogActivity.class).putExtra("from_url", url);
        AdDialogActivity page = Robolectric.buildActivity(AdDialogActivity.class, intent).setup().get();
        WebView web = page.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanrovan://buy?code=000198&name=x&type=1"));
        BillImportTestHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PersonInfoAuthActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
    }
}
