package com.lanrovan.android.customcentersdk;

import static org.junit.Assert.assertEquals;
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

import unnamed.UrlRouter2;

/** The online bank's help route opens the help centre's page for its entrance. */
@RunWith(RobolectricTestRunner.class)
public class CustomCenterServiceTest {

    @Test
    public void theOnlineBankHelpRouteOpensTheHelpCentrePageOfItsEntrance() throws Exception {
        Activity main = StartProgram.run(StartProgram.intentFor("", ""), 5);
        // as NbkLoginActivity's help button opens it
        UrlRouter2.openUrl(main, "nt://app-creditcard/gotoCustomCenter?type=ebank");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra(WacWebViewActivity.FROM_URL);
        assertTrue(url, url.startsWith("https://help.example/help/customerCenter/common/entrance?") && url.contains("entranceId=8003")
                && url.contains("&platform=20&"));
    }
}
