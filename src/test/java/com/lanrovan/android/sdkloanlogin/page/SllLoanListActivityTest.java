package com.lanrovan.android.sdkloanlogin.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.lanrovan.android.sdkloanlogin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BillImportTestHost;

/** The loan product list as a page of its own (nothing in the app starts it: started by its intent). */
@RunWith(RobolectricTestRunner.class)
public class SllLoanListActivityTest {

    @Before
    public void setUp() throws Exception {
        BillImportTestHost.start();
    }

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void aCustomBillSavedFromTheListClosesItWithSuccess() throws Exception {
        SllLoanListActivity page = Robolectric.buildActivity(SllLoanListActivity.class).setup().get();
        final ListView products = page.findViewById(R.id.listview);
        BillImportTestHost.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);

        page.findViewById(R.id.self_edit_bill).performClick();
        ShadowActivity.IntentForResult form = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("-1", form.intent.getStringExtra("product_code"));
        shadowOf(page).receiveResult(form.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
