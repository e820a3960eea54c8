package com.lanrovan.creditcardmgr.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.lanrovan.creditcardmgr.ScreenHost;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
    public void launchStartsTheThreeSyncServices() throws Exception {
        StartProgram.run(StartProgram.intentFor("", ""), 5);
        Set<String> started = new HashSet<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(GetTagService.class.getName())
                && started.contains(ImgDownService.class.getName()) && started.contains(ImportBillDataService.class.getName()));
    }

    @Test
    public void tagServiceLoadsTheBillStringsAndStops() throws Exception {
        Service service = start(GetTagService.class);
        BillImportTestHost.waitFor(TagStrStore::isTagLoaded);
        assertTrue(TagStrStore.isTagLoaded());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void advertServiceDropsTheOldSplashAdvertWhenTheServiceHasNone() throws Exception {
        AppGlobals.getAppProfile().setStartUpImage("http://127.0.0.1/old.png");
        AppGlobals.getAppProfile().setStartUpLinkUrl("http://127.0.0.1/old");
        Service service = start(ImgDownService.class);
        BillImportTestHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("", AppGlobals.getAppProfile().getStartUpImage());
        assertEquals("", AppGlobals.getAppProfile().getStartUpLinkUrl());
    }

    @Test
    public void bankListServiceSavesTheBanksInTheirOrder() throws Exception {
        Service service = start(ImportBillDataService.class);
        BillImportTestHost.waitFor(() -> SupportBankLoader.loadSupportBanks() != null);
        List<CreditNetBank> banks = SupportBankLoader.loadSupportBanks();
        assertEquals(6, banks.size());
        assertEquals("招商银行", banks.get(0).bankName);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static Service start(Class<? extends Service> type) {
        return Robolectric.buildService(type, new Intent(RuntimeEnvironment.getApplication(), type)).create().startCommand(0, 1).get();
    }
}
