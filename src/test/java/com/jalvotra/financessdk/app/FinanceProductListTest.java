package com.jalvotra.financessdk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.FinanceProductListFragment;
import com.lanrovan.finance.product.models.WcbTypeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.BillImportTestHost;
import unnamed.FinanceService;
import unnamed.SerializationUtils;

/** A market tab's product list page: pulling loads the tab from the stand-in, a row opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class FinanceProductListTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void pullingLoadsTheP2pTabAndARowOpensItsDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FinanceProductListFragment page = addP2pTab(host);
        ListView list = (ListView) page.getView().findViewById(R.id.pull_refresh_listview);

        FinanceTestSupport.pull(page.getView().findViewById(R.id.pull_refresh_view_frame));
        BillImportTestHost.waitFor(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("预期年化 6.20%", row.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(true, detail.getStringExtra("from_url").endsWith("/finance/h5/detail.action?code=P2P0601"));
    }

    /** Pulled, then hidden behind another tab until the answer comes, the list shows no refresh still running when shown again. */
    @Test
    public void aRefreshAnsweredWhileHiddenEnds() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FinanceProductListFragment page = addP2pTab(host);
        PtrFrameLayout frame = (PtrFrameLayout) page.getView().findViewById(R.id.pull_refresh_view_frame);

        frame.autoRefresh(true);
        host.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        ThreadPoolExecutor calls = ReflectionHelpers.getField(FinanceService.getInstance(), "executor");
        BillImportTestHost.waitFor(() -> calls.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals(false, frame.isRefreshing());
    }

    private static FinanceProductListFragment addP2pTab(FragmentActivity host) throws Exception {
        BillImportTestHost.start();
        WcbTypeTab tab = new WcbTypeTab();
        tab.tabId = 3;
        Bundle args = new Bundle();
        args.putByteArray("tab_data", SerializationUtils.serialize(tab));
        FinanceProductListFragment page = new FinanceProductListFragment();
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }
}
