package com.lanrovan.sdk.ebanklogin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDChooseBindData;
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
public class SelectBindAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        EbankHost.start();
    }

    @After
    public void tearDown() {
        EbankHost.stop();
    }

    @Test
    public void chooseBindListsTheBanksAndOpensTheLoginOfTheOneTapped() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TDChooseBindData data = new TDChooseBindData();
        data.onlyBank = true;
        assertEquals(1, LegacyLinkOpener.openLink(home, "lanrovan://choose_bind", data));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectBindAccountActivity choose = Robolectric.buildActivity(SelectBindAccountActivity.class, intent).setup().get();
        EbankHost.settle(10);
        RecyclerView list = choose.findViewById(R.id.rvAccount);
        assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.tvBankName)).getText().toString());
        assertEquals("建设银行", ((TextView) list.getChildAt(2).findViewById(R.id.tvBankName)).getText().toString());

        list.getChildAt(1).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NbkLoginActivity.class.getName(), login.getComponent().getClassName());
        TDBindNbkBankData bank = login.getParcelableExtra("_eKLinkData_");
        assertEquals(2L, bank.bank.bankId);
    }
}
