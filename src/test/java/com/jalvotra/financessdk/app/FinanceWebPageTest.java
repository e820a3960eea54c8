package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.MoreActivity;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppGlobals;
import unnamed.BillImportTestHost;

/** The finance "more" page opens the finance web pages, which answer the host's JS hooks. */
@RunWith(RobolectricTestRunner.class)
public class FinanceWebPageTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void bankCardsOpenInTheFinanceWebPageWhichAnswersAJsHook() throws Exception {
        FinanceTestSupport.signIn("13800138000");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.llItemBankManage).getVisibility());

        more.findViewById(R.id.itemBankManage).performClick();
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("from_url");
        assertTrue(url, url.startsWith(AppGlobals.getServerUrl() + "/m/wacpay/card/index.htm?&back_url=lanrovan%3A%2F%2Fclose&lanrovanClientNav=0&platform=android"));

        WebBaseActivity page = Robolectric.buildActivity(WebBaseActivity.class, open).setup().get();
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());

        LocalBroadcastManager.getInstance(page).sendBroadcastSync(
                new Intent("load_js_function").putExtra("js_function", "onClientInfo"));
        String js = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:try{window.top.onClientInfo('{\"platform\":\"android\""));
        assertTrue(js, js.contains("\"isLogin\":1"));
    }
}
