package com.lanrovan.treasuresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.treasuresdk.ui.treasurechest.TreasureChestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.HostSdkManager;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class TreasureChestTest {

    @Test
    public void unreachableServiceWithNothingCachedShowsTheEmptyPageWithReload() throws Exception {
        if (HostSdkManager.getInstance().getContext() == null) {
            HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null);
        }
        WebUrls.setHosts("http://localhost:9/service", "http://localhost:9/", "http://localhost:9", true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        TreasureChestActivity activity = Robolectric.buildActivity(TreasureChestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureChestActivity.class)).setup().get();
        View reload = null;
        for (int i = 0; i < 200 && reload == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            reload = activity.findViewById(R.id.reload_btn);
        }
        assertNotNull(reload);
        assertEquals("返回", ((TextView) activity.findViewById(R.id.sw_head_left_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.sw_content_container).getVisibility());
    }

    @Test
    public void theTitleTheScreenIsOpenedWithHeadsIt() throws Exception {
        if (HostSdkManager.getInstance().getContext() == null) {
            HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null);
        }
        WebUrls.setHosts("http://localhost:9/service", "http://localhost:9/", "http://localhost:9", true);
        TreasureChestActivity activity = Robolectric.buildActivity(TreasureChestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureChestActivity.class).putExtra("title", "百宝箱")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("百宝箱", ((TextView) activity.findViewById(R.id.sw_head_center_text)).getText().toString());
    }

    @Test
    public void theServicesTreasuresAreListed() throws Exception {
        com.lanrovan.stub.backend.StubBackend.start(0);
        String host = "http://127.0.0.1:" + com.lanrovan.stub.backend.StubBackend.port();
        WebUrls.setHosts(host + "/service", host, host + "/basic-biz/repayment", true);
        TreasureChestActivity activity = Robolectric.buildActivity(TreasureChestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureChestActivity.class)).setup().get();
        String shown = com.lanrovan.creditcardmgr.ScreenHost.waitForText(activity, "帮助中心");
        assertTrue(shown, shown.contains("红包") && shown.contains("帮助中心") && shown.contains("我的贷款"));
        // The banners come back apart from the treasures, so the list can show before them.
        unnamed.BillImportTestHost.waitFor(() -> activity.findViewById(R.id.sw_rlBanner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sw_rlBanner).getVisibility());
        unnamed.ServiceItem.TreasureItem.clearTreasures(); // the lists kept for the next start, which the other test must not find
        unnamed.ServiceItem.BannerItem.clearBanners();
    }

    @Test
    public void aTreasureKeptFromAnEarlierVisitStaysBesideTheServicesNewOnes() throws Exception {
        com.lanrovan.stub.backend.StubBackend.start(0);
        String host = "http://127.0.0.1:" + com.lanrovan.stub.backend.StubBackend.port();
        WebUrls.setHosts(host + "/service", host, host + "/basic-biz/repayment", true);
        unnamed.ServiceWindowManager.init(RuntimeEnvironment.getApplication(), new unnamed.ServiceBridgeImpl());
        unnamed.ServicePrefs.putLong2("uid", unnamed.ServiceWindowManager.getBridge().getUid());
        unnamed.ServiceItem.TreasureItem kept = new unnamed.ServiceItem.TreasureItem();
        kept.id = 9001;
        kept.name = "记账本";
        kept.isHot = 1;
        kept.url = host + "/treasure/9001";
        unnamed.ServiceItem.TreasureItem.saveTreasures(new java.util.ArrayList<>(java.util.Arrays.asList(kept)));
        TreasureChestActivity activity = Robolectric.buildActivity(TreasureChestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreasureChestActivity.class)).setup().get();
        String shown = com.lanrovan.creditcardmgr.ScreenHost.waitForText(activity, "帮助中心");
        assertTrue(shown, shown.contains("记账本"));
        unnamed.ServiceItem.TreasureItem.clearTreasures();
        unnamed.ServiceItem.BannerItem.clearBanners();
    }
}
