package com.lanrovan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FlagStore;
import unnamed.UrlRouter;

/** The app-creditcard routes: the feature flags the splash sets and the help centre of the online-bank login. */
@RunWith(RobolectricTestRunner.class)
public class CCMNeutronTest {

    @Test
    public void theHelpCentreRouteOpensTheOnlineBankEntranceOnTheMainScreen() throws Exception {
        Activity main = StartProgram.run(StartProgram.intentFor("", ""), 5);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // as the online-bank login's help link opens it
        UrlRouter.with(main).open("nt://app-creditcard/gotoCustomCenter?type=ebank", main, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("from_url");
        assertTrue(url, url.contains("entranceId=8003"));
    }

    @Test
    public void theForceBindCardRouteOfTheSplashTurnsTheBindCardPromptOff() {
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        FlagStore.setFlagB(true);
        // the splash opens this route when its advert page fails
        UrlRouter.with(activity).open("nt://app-creditcard/forceBindCard", activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FlagStore.getFlagB());
    }
}
