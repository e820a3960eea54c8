package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanrovan.sdk.ebanklogin.BAANeutron;
import com.lanrovan.sdk.ebanklogin.EbankHost;
import com.sdkebanklogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void loginRecordsListTheBankLoginsTaken() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // a login to 招商银行 by card number, as NbkLoginActivityTest makes it
        NbkLoginActivity login = Robolectric.buildActivity(NbkLoginActivity.class,
                new BAANeutron().openLoginByBankIdPage(home, "bankId=1", null)).setup().get();
        EbankHost.settleUntil(() -> ((TextView) login.findViewById(R.id.ctvTitle)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.etAccont)).setText("6225880012345678");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.tvConfirm).performClick();
        EbankHost.settleUntil(() -> shadowOf(login).getNextStartedActivity() != null);

        assertEquals(1, LegacyLinkOpener.openLink(home, "lanrovan://LoginTrack", null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NbkLoginTrackActivity records = Robolectric.buildActivity(NbkLoginTrackActivity.class, intent).setup().get();
        assertEquals("网银登录记录", records.getTitleBar().getTitle().toString());
        ExpandableListView list = records.findViewById(R.id.elvRecordView);
        EbankHost.settleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        String name = ((TextView) row.findViewById(R.id.tvImpNbkName)).getText().toString();
        assertTrue(name, name.contains("招商银行尾号5678"));
    }
}
