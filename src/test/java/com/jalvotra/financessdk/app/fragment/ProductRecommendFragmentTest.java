package com.jalvotra.financessdk.app.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.widget.BulletinView;
import com.jalvotra.financessdk.widget.convenientbanner.ConvenientBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountTestSupport;
import unnamed.BillImportTestHost;

/** The finance home's recommend page: the top product's card, the adverts, and the bulletin that stays closed once closed. */
@RunWith(RobolectricTestRunner.class)
public class ProductRecommendFragmentTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private static ProductRecommendFragment open(FragmentActivity host) throws Exception {
        ProductRecommendFragment page = new ProductRecommendFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        ConvenientBanner banner = (ConvenientBanner) page.getView().findViewById(R.id.vpMarketingBanner);
        BillImportTestHost.waitFor(() -> banner.getPageCount() == 2
                && page.getView().findViewById(R.id.tvProductValue) != null);
        return page;
    }

    @Test
    public void theTopProductAndAdvertsShowAndAClosedBulletinStaysClosed() throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductRecommendFragment page = open(host);
        assertEquals("2.35%", ((TextView) page.getView().findViewById(R.id.tvProductValue)).getText().toString());
        // the first load brings the switch settings: the bulletin shows from the next visit on
        assertEquals(View.GONE, page.getView().findViewById(R.id.bulletinView).getVisibility());

        BulletinView bulletin = (BulletinView) open(host).getView().findViewById(R.id.bulletinView);
        assertEquals(View.VISIBLE, bulletin.getVisibility());
        assertEquals("理财节活动进行中", ((TextView) bulletin.getChildAt(0)).getText().toString());
        bulletin.getChildAt(1).performClick();
        assertEquals(View.GONE, bulletin.getVisibility());

        assertEquals(View.GONE, open(host).getView().findViewById(R.id.bulletinView).getVisibility());
    }
}
