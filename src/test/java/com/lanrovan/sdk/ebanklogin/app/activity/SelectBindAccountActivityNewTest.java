package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDChooseBindData1;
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
public class SelectBindAccountActivityNewTest {

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() throws Exception {
        EbankHost.stop();
    }

    @Test
    public void chooseCustomOfTypeBankListsTheOnlineBanksUnderItsTitle() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TDChooseBindData1 data = new TDChooseBindData1();
        data.type = 2;
        assertEquals(1, LegacyLinkOpener.openLink(home, "lanrovan://choose_custom", data));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectBindAccountActivityNew choose = Robolectric.buildActivity(SelectBindAccountActivityNew.class, intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.rvAccount);
        EbankHost.settleUntil(() -> list.getChildCount() > 1);
        assertEquals(choose.getString(R.string.baa_bank), choose.getTitleBar().getTitle().toString());
        // Row 0 is the divider above the banks.
        assertEquals("招商银行", ((TextView) list.getChildAt(1).findViewById(R.id.tvBankName)).getText().toString());

        list.getChildAt(2).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NbkLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2L, ((TDBindNbkBankData) login.getParcelableExtra("_eKLinkData_")).bank.bankId);
    }
}
