package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.lib.link.vo.TDAssetAccMgrData;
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
public class BAAAccountsMgrActivityTest {

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() throws Exception {
        EbankHost.stop();
    }

    /** An online-bank account logged in before is listed by the account manager with its bank and name. */
    @Test
    public void theManagerListsTheLoggedInBankAccount() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new BAANeutron().openLoginByBankIdPage(home, "bankId=1", null);
        NbkLoginActivity login = Robolectric.buildActivity(NbkLoginActivity.class, intent).setup().get();
        EbankHost.settleUntil(() -> ((TextView) login.findViewById(R.id.ctvTitle)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.etAccont)).setText("6225880012345678");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.tvConfirm).performClick();
        EbankHost.settleUntil(() -> shadowOf(login).getNextStartedActivity() != null);

        EbankHost.settle(20); // the login's own follow-up requests end first
        assertEquals(1, LegacyLinkOpener.openLink(home, "lanrovan://assetAccountManage", new TDAssetAccMgrData()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BAAAccountsMgrActivity manager = Robolectric.buildActivity(BAAAccountsMgrActivity.class, next).setup().get();
        ListView list = manager.findViewById(R.id.lvAccounts);
        EbankHost.settleUntil(() -> list.getAdapter().getCount() > 0);
        String name = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvAccountName)).getText().toString();
        assertTrue(name, name.startsWith("招商银行"));
    }
}
