package com.lanrovan.sdk.bindacc.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.TDChooseBindData;
import com.lanrovan.sdk.bindacc.R;
import com.lanrovan.sdk.ebanklogin.EbankHost;
import com.lanrovan.sdk.ebanklogin.app.activity.NbkLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void listsTheBanksAndOpensTheLoginOfTheOneTapped() throws Exception {
        TDChooseBindData data = new TDChooseBindData();
        data.onlyBank = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBindAccountActivity.class)
                .putExtra("_eKLinkData_", data);
        SelectBindAccountActivity choose = Robolectric.buildActivity(SelectBindAccountActivity.class, intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.rvAccount);
        EbankHost.settleUntil(() -> list.getChildCount() > 2);
        assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.tvBankName)).getText().toString());
        assertEquals("建设银行", ((TextView) list.getChildAt(2).findViewById(R.id.tvBankName)).getText().toString());

        list.getChildAt(1).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NbkLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2L, ((TDBindNbkBankData) login.getParcelableExtra("_eKLinkData_")).bank.bankId);

        // The login's answer goes back to whoever opened the choice; an id not above 0 is not passed on.
        shadowOf(choose).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("ekNbkEntryId", "12").putExtra("ekNbkBankId", 0L));
        assertTrue(choose.isFinishing());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("12", result.getStringExtra("ekNbkEntryId"));
        assertFalse(result.hasExtra("ekNbkBankId"));
    }
}
