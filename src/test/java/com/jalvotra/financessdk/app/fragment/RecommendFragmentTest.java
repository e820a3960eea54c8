package com.jalvotra.financessdk.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.jalvotra.financessdk.widget.convenientbanner.ConvenientBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountTestSupport;
import unnamed.BillImportTestHost;

/** The recommend list with its banner, on a market tab of the finance stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theTabsProductsAndTheMarketBannersShowAndABannerOpensItsPage() throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment page = new RecommendFragment();
        Bundle args = new Bundle();
        args.putInt(FpListFragment.TAB_ID, 1);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ListView list = (ListView) page.getView().findViewById(R.id.pull_refresh_listview);
        ConvenientBanner banner = (ConvenientBanner) list.findViewById(R.id.vpBanner);
        BillImportTestHost.waitFor(() -> banner.getPageCount() == 2 && list.getCount() > 3);
        assertEquals(2, banner.getPageCount());
        // banner header, then the on-sale section: its header and the money fund on sale
        assertEquals("在售", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals("余额宝货币A", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvTitleName)).getText().toString());

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("from_url").endsWith("/finance/h5/newcomer.action"));
    }
}
