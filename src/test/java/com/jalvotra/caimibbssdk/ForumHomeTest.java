package com.jalvotra.caimibbssdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotra.caimibbssdk.widget.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BillImportTestHost;

/** The forum home shows the user's forums as tabs; a tapped tab turns its page. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private static String tabs(PagerSlidingTabStrip strip) {
        ViewGroup row = (ViewGroup) strip.getChildAt(0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return names.toString();
    }

    @Test
    public void homeShowsTheForumsOfTheServerAsTabs() throws Exception {
        ForumTestSupport.signIn("13700137001");
        // the user had arranged the forums before (the forum manager saves the order on the server)
        ForumTestSupport.send("plates/order", "order=1,4,2");
        BBSMainActivity home = Robolectric.buildActivity(BBSMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BBSMainActivity.class)).setup().get();
        PagerSlidingTabStrip strip = home.findViewById(R.id.bbs_forum_tabs);
        ViewPager pager = home.findViewById(R.id.bbs_fourm_pager);
        BillImportTestHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("首页 生活 信用卡", tabs(strip));

        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
