package com.lanrovan.creditcardmgr.app.fragment;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ScreenHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old home tab's pull-down refresh, in a run of its own: its import check keeps polling after the test. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabRefreshTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000003");
        ScreenHost.clearCards();
    }

    @Test
    public void pullingTheCardListDownRefreshesTheBoundMailboxes() throws Exception {
        ScreenHost.addCard("6225880012341111", 1, "张三");
        ScreenHost.call("/cd/email/validate", "{\"email\":\"zhang.san@163.com\",\"password\":\"mail pass\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeTabFragment()).commitNow();
        ScreenHost.waitForText(host, "尾号1111");
        View list = host.findViewById(R.id.add_card_list);
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        Thread.sleep(3000); // the import's status is asked again after 3 s
        String shown = ScreenHost.waitForText(host, "同步完成");
        assertTrue(shown, shown.contains("尾号1111"));
    }
}
