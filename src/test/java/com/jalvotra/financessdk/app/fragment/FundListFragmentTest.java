package com.jalvotra.financessdk.app.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountTestSupport;
import unnamed.BillImportTestHost;

/** The fund tab: the announcement above the stock indices, the funds, and the tab's note under them. */
@RunWith(RobolectricTestRunner.class)
public class FundListFragmentTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theAnnouncementIndicesFundsAndNoteShow() throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FundListFragment page = new FundListFragment();
        Bundle args = new Bundle();
        args.putInt(FpListFragment.TAB_ID, 2);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) page.getView().findViewById(R.id.pull_refresh_listview);
        BillImportTestHost.waitFor(() -> list.getHeaderViewsCount() == 3 && page.stockIndexHeader.getChildCount() == 2
                && list.getCount() > 6);

        // banner, announcement, then the stock indices
        assertEquals("基金申购费率一折", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals("深证成指\n9876.54\n-0.32%", ((TextView) page.stockIndexHeader.getChildAt(1)).getText().toString());
        assertEquals("白酒指数分级", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tvTitleName)).getText().toString());
        int last = list.getCount() - 1;
        assertEquals("基金有风险，投资需谨慎", ((TextView) list.getAdapter().getView(last, null, list)).getText().toString());
    }
}
