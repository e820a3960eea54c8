package com.lanrovan.creditcardmgr.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.lanrovan.webview.middleware.internal.NeutronOrLanrovanSchemaUrlLoadMiddleWare;
import com.android.wacai.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.lanrovan.android.hotpatch.WCTinkerResultService;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.creditcardmgr.app.activity.LaunchActivity;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.BindAccSdk;
import unnamed.HostSdkManager;
import unnamed.MmkvStoreManager;
import unnamed.PhotoJsHandler;
import unnamed.TakePhotoMiddleware;
import unnamed.UrlRouter3;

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

    @Test
    public void webPagesRunTheAppsMiddlewareAfterTheWebViewSdksOwnAndReachThePhotoBridge() {
        List<IMiddleWare> chain = MiddlewareManager.get().getMiddleware("https://m.bank.example/card");
        int sdk = indexOf(chain, NeutronOrLanrovanSchemaUrlLoadMiddleWare.class);
        int app = indexOf(chain, TakePhotoMiddleware.class);
        assertTrue(sdk + " < " + app, sdk >= 0 && app > sdk);
        assertTrue(JsCallerHandlerManager.get("ccm_take_photo") instanceof PhotoJsHandler);
    }

    @Test
    public void theBillImportSdkStartsWithItsHostLifecyclesInTheAppsStartSoAnSdkScreenStartedFirstFindsThem() {
        assertNotNull(JsCallerHandlerManager.get("ccm_point"));
        assertNotNull(BindAccSdk.getAccountProvider());
    }

    @Test
    public void theSignInModuleAnswersTheLoginLinksRightAfterStart() {
        assertTrue(UrlRouter3.canHandle("lanrovan://login"));
        assertTrue(UrlRouter3.canHandle("lanrovan://re-login"));
    }

    @Test
    public void theSplashStartsTheReviewGate() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertNotNull(MirageTankSDK.getMirageTankConfig());
    }

    @Test
    public void aPendingPatchResultGoesToTheResultServiceOnceTheAppIsInTheBackground() {
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        WCTinkerResultService.patchResult = result;
        Robolectric.buildActivity(Activity.class).setup().stop();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WCTinkerResultService.class.getName(), started.getComponent().getClassName());
        WCTinkerResultService.patchResult = null;
    }

    private static int indexOf(List<IMiddleWare> chain, Class<?> type) {
        for (int i = 0; i < chain.size(); i++) {
            if (type.isInstance(chain.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
