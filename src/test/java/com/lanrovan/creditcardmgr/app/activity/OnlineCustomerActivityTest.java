package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertTrue;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.wacwebview.WvWebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class OnlineCustomerActivityTest {

    @Before
    public void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void chatPageShowsItsTitleAndWebPage() {
        OnlineCustomerActivity page = Robolectric.buildActivity(OnlineCustomerActivity.class).setup().get();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("在线客服"));
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.default_fragment_container) instanceof WvWebViewFragment);
    }
}
