package com.lanrovan.android.billimport.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.lanrovan.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BillImportTestHost;

@RunWith(RobolectricTestRunner.class)
public class ChooseJustBankTest {

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theTappedBankIsHandedBack() throws Exception {
        final ChooseJustBankActivity picker = Robolectric.buildActivity(ChooseJustBankActivity.class).setup().get();
        final ListView list = picker.findViewById(R.id.listview);
        BillImportTestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(0x105, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getLongExtra("BANK_ID", 0) > 0);
        assertTrue(shadow.getResultIntent().getStringExtra("BANK_NAME").endsWith("银行"));
        assertTrue(picker.isFinishing());
    }
}
