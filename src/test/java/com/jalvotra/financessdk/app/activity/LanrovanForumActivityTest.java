package com.jalvotra.financessdk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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

/** The forum web page of the finance module: its page loads with the link's title; a close link closes it; a buy link asks for the real-name check first. */
@RunWith(RobolectricTestRunner.class)
public class LanrovanForumActivityTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theForumPageLoadsWithItsTitleAndACloseLinkClosesIt() throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        AccountTestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13700137011");
        String url = AppGlobals.getServerUrl() + "/bbs/m/forum?fid=1&navTitle=" + android.net.Uri.encode("理财社区 - 基金吧");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanrovanForumActivity.class).putExtra("form_url", url);
        LanrovanForumActivity page = Robolectric.buildActivity(LanrovanForumActivity.class, intent).setup().get();

        assertEquals("理财社区", ((TextView) page.findViewById(R.id.vTitle)).getText().toString());
        assertEquals("基金吧", ((TextView) page.findViewById(R.id.vsubTitle)).getText().toString());
        WebView web = page.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // a buy link of the page: the user's finance account is not bound yet, so the real-name check comes first
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanrovan://buy?code=000198&name=x&type=1"));
        BillImportTestHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PersonInfoAuthActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        assertFalse(page.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanrovan://close");
        assertTrue(page.isFinishing());
    }
}
