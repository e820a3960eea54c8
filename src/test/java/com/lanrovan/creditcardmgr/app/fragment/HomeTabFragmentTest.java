package com.lanrovan.creditcardmgr.app.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.lanrovan.creditcardmgr.ScreenHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old home tab, which nothing in the app hosts: put in an activity as a tab host would. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {

    @Before
    public void host() throws Exception {
        ScreenHost.start();
        ScreenHost.signIn("13800000003");
        ScreenHost.clearCards();
    }

    @Test
    public void homeTabListsTheCardsHeldByTheCardService() throws Exception {
        ScreenHost.addCard("6225880012345678", 1, "张三");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeTabFragment()).commitNow();
        String shown = ScreenHost.waitForText(host, "尾号5678");
        assertTrue(shown, shown.contains("招商银行") && shown.contains("张*") && !shown.contains("unknown"));
    }

    @Test
    public void withoutCardsTheHomeTabOffersTheWaysToAddOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeTabFragment()).commitNow();
        String shown = ScreenHost.waitForText(host, "添加信用卡");
        assertTrue(shown, shown.contains("我的信用卡") && !shown.contains("尾号"));
    }
}
