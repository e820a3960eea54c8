package com.jalvotra.caimibbssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotra.caimibbssdk.widget.PagerSlidingTabStrip;
import com.lanrovan.creditcardmgr.StartProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppGlobals;
import unnamed.BillImportTestHost;

/** The forum home shows the user's forums as tabs; a tapped tab turns its page; the pages are titled. */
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

    @Test
    public void forumAndThreadPagesAreTitledByTheForumsNameAndTheThreadsSubject() throws Exception {
        ForumTestSupport.signIn("13700137003");
        String tid = new com.google.gson.Gson().fromJson(ForumTestSupport.send("post", "plates_id=2&content=免息期怎么算%0A请教"),
                com.google.gson.JsonObject.class).getAsJsonObject("data").get("tid").getAsString();
        String forum = StartProgram.describe(StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), BBSMainActivity.class), 0));
        assertTrue(forum, forum.contains("/bbs/m/forum?fid=1 title: 首页"));
        String thread = StartProgram.describe(StartProgram.run(new Intent(RuntimeEnvironment.getApplication(), BBSBrowseActivity.class)
                .putExtra("from_url", AppGlobals.getServerUrl() + "/bbs/m/thread?tid=" + tid), 0));
        assertTrue(thread, thread.contains("/bbs/m/thread?tid=" + tid + " title: 免息期怎么算"));
    }

    /** A tab strip rebuilt and given back its saved state (a turn of the phone) keeps the tab the user had picked. */
    @Test
    public void aRebuiltTabStripKeepsThePickedTab() throws Exception {
        ForumTestSupport.signIn("13700137002");
        BBSMainActivity home = Robolectric.buildActivity(BBSMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BBSMainActivity.class)).setup().get();
        PagerSlidingTabStrip strip = home.findViewById(R.id.bbs_forum_tabs);
        ViewPager pager = home.findViewById(R.id.bbs_fourm_pager);
        BillImportTestHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        strip.getViewTreeObserver().dispatchOnGlobalLayout();
        android.os.Parcelable state = strip.onSaveInstanceState();

        PagerSlidingTabStrip rebuilt = new PagerSlidingTabStrip(home);
        rebuilt.setViewPager(pager);
        rebuilt.onRestoreInstanceState(state);
        rebuilt.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2, pager.getCurrentItem());
    }
}
