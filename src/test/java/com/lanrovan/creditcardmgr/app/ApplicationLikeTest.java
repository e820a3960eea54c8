package com.lanrovan.creditcardmgr.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.HostSdkManager;
import unnamed.MmkvStoreManager;

@RunWith(RobolectricTestRunner.class)
public class ApplicationLikeTest {

    @Test
    public void manifestApplicationStartsTheAppObjectUnlaunchedAndUnlocked() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CreditCardMgrApplication);
        ApplicationLike app = ApplicationLike.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app.getApplication());
        assertSame(app, AppGlobals.getApplicationInstance());
        assertSame(app.getContext(), AppContext.getContext());
        assertFalse(app.isLaunched());
        assertFalse(app.isLock());
    }

    @Test
    public void splashAdvertSavedByTheDownloadIsWhatTheSplashReads() {
        AppGlobals.getAppProfile().setStartUpImage("http://img.example/a.png");
        AppGlobals.getAppProfile().setStartUpLinkUrl("http://page.example/a");
        AppGlobals.getAppProfile().setStartUpId("7");
        assertEquals("http://img.example/a.png", AppContext.getAppProfile().getLaunchUrl());
        assertEquals("http://page.example/a", AppContext.getAppProfile().getLaunchTitle());
        assertEquals("7", AppContext.getAppProfile().getLaunchScreenId());
    }

    @Test
    public void theSplashCanRecordTheHostsDeviceIdInTheDefaultStoreRightAfterStart() {
        String userId = HostSdkManager.getInstance().getUserId();
        MmkvStoreManager.getInstance().getDefaultStore().putString("FAKE_DEVICE_ID", userId);
        assertEquals(userId, MmkvStoreManager.getInstance().getDefaultStore().getString("FAKE_DEVICE_ID"));
        assertFalse(HostSdkManager.getInstance().getHostInfo().isLoggedIn());
    }
}
