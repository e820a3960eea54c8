package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrovan.sdk.ebanklogin.EbankHost;
import com.sdkebanklogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LegacyLinkOpener;

@RunWith(RobolectricTestRunner.class)
public class NbkLoginTrackActivityTest {

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() throws Exception {
        EbankHost.stop();
    }

    @Test
    public void loginRecordsThatCannotBeFetchedShowTheEmptyPageAndSaySo() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, LegacyLinkOpener.openLink(home, "lanrovan://LoginTrack", null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NbkLoginTrackActivity records = Robolectric.buildActivity(NbkLoginTrackActivity.class, intent).setup().get();
        assertEquals("网银登录记录", records.getTitleBar().getTitle().toString());
        // The stand-in does not keep login records, and nothing is cached: the failure is shown.
        EbankHost.settleUntil(() -> records.findViewById(R.id.llNullData).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.llNullData).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.elvRecordView).getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
