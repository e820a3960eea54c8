package com.lanrovan.creditcardmgr.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;

import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.LaunchActivity;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.AppGlobals;
import unnamed.BillImportTestHost;
import unnamed.SupportBankLoader;
import unnamed.TagStrStore;

@RunWith(RobolectricTestRunner.class)
public class SyncServicesTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
    }

    @Test
    public void launchRunsTheTagAndBankListServices() throws Exception {
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        BillImportTestHost.waitFor(() -> TagStrStore.isTagLoaded() && SupportBankLoader.loadSupportBanks() != null);
        assertTrue(TagStrStore.isTagLoaded());
        List<CreditNetBank> banks = SupportBankLoader.loadSupportBanks(); // the bank list, in its order
        assertEquals(6, banks.size());
        assertEquals("招商银行", banks.get(0).bankName);
    }

    @Test
    public void theSplashShowsTheAdvertTheServiceKeepsAndItsTapOpensItsPage() throws Exception {
        start(ImgDownService.class);
        BillImportTestHost.waitFor(() -> !AppGlobals.getAppProfile().getStartUpLinkUrl().isEmpty());
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.advert_layout).getVisibility());
        splash.findViewById(R.id.advert_img).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppGlobals.getAppProfile().getStartUpLinkUrl() + "?isAdvert=1", page.getStringExtra("from_url"));
        assertTrue(splash.isFinishing());
    }

    private static Service start(Class<? extends Service> type) {
        return Robolectric.buildService(type, new Intent(RuntimeEnvironment.getApplication(), type)).create().startCommand(0, 1).get();
    }
}
