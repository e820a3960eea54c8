package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NormalWvActivityTest {

    @Before
    public void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void pageFromItsUrlShowsTitleAndShareAndFeedbackButtons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalWvActivity.class)
                .putExtra("from_url", "http://localhost:8080/page?navTitle=活动&need_share=1&ccm_feedback=1");
        NormalWvActivity page = Robolectric.buildActivity(NormalWvActivity.class, intent).setup().get();
        assertEquals("活动", ((TextView) page.findViewById(R.id.wv_titleMain)).getText().toString());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.wv_web_btn_container)).getChildCount());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void pageWithoutUrlCloses() {
        NormalWvActivity page = Robolectric.buildActivity(NormalWvActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
