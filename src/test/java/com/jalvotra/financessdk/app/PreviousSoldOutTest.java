package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.PreviousSoldOutActivity;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.lanrovan.finance.product.models.WcbTypeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BillImportTestHost;
import unnamed.SerializationUtils;

/** The previous sold-out page of a market tab, served by the stand-in's finance service. */
@RunWith(RobolectricTestRunner.class)
public class PreviousSoldOutTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void pullingListsTheTabsSoldOutProductsAndARowOpensItsDetailPage() throws Exception {
        BillImportTestHost.start();
        WcbTypeTab tab = new WcbTypeTab();
        tab.tabId = 1;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreviousSoldOutActivity.class)
                .putExtra("tab_data", SerializationUtils.serialize(tab));
        PreviousSoldOutActivity page = Robolectric.buildActivity(PreviousSoldOutActivity.class, open).setup().get();
        ListView list = page.findViewById(R.id.pull_refresh_listview);
        assertEquals(0, list.getCount());

        FinanceTestSupport.pull(page.findViewById(R.id.pull_refresh_view_frame));
        BillImportTestHost.waitFor(() -> list.getCount() > 0);

        // of the money-fund tab only the fund whose sale has ended is listed
        assertEquals(1, list.getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("季季盈货币  已售罄", row.getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        while (detail != null && !WebBaseActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(true, detail.getStringExtra("from_url").endsWith("/finance/h5/detail.action?code=000300"));
    }
}
