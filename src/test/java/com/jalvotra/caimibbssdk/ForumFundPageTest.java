package com.jalvotra.caimibbssdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ApiClient3;
import unnamed.BillImportTestHost;
import unnamed.WebUrls;

/** A fund's forum page: the posts naming the fund, newest first; a praise counts. */
@RunWith(RobolectricTestRunner.class)
public class ForumFundPageTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    private static String text(RecyclerView list, int row, int child) {
        return ((TextView) ((ViewGroup) list.getLayoutManager().findViewByPosition(row)).getChildAt(child)).getText().toString();
    }

    @Test
    public void thePostsNamingTheFundShowNewestFirstAndAPraiseCounts() throws Exception {
        ForumTestSupport.signIn("13700137021");
        ForumTestSupport.send("post", "page_type=1&plates_id=1&content=" + java.net.URLEncoder.encode("000198 收益稳", "UTF-8"));
        Thread.sleep(5);
        ForumTestSupport.send("post", "page_type=1&plates_id=1&content=" + java.net.URLEncoder.encode("其他话题", "UTF-8"));
        Thread.sleep(5);
        ForumTestSupport.send("post", "page_type=1&plates_id=1&content=" + java.net.URLEncoder.encode("加仓 000198", "UTF-8"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BBSFundFragment page = new BBSFundFragment();
        Bundle args = new Bundle();
        args.putString("code", "000198");
        args.putString("mc", "1");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        BBSMoneySaidFragment discussion = (BBSMoneySaidFragment) page.pagerAdapter.instantiateItem((ViewGroup) root.findViewById(R.id.pager), 0);
        BillImportTestHost.waitFor(() -> discussion.adapter != null && discussion.adapter.getItemCount() == 2);
        assertEquals(2, discussion.adapter.getItemCount());
        RecyclerView list = discussion.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        assertEquals("加仓 000198", text(list, 0, 1));
        assertEquals("000198 收益稳", text(list, 1, 1));

        ((ViewGroup) list.getLayoutManager().findViewByPosition(0)).getChildAt(2).performClick();
        for (int i = 0; i < 100 && !ForumTestSupport.send("praise", "type=thread&id=3").contains("\"count\":1"); i++) {
            Thread.sleep(25);
        }
        discussion.refresh();
        BillImportTestHost.waitFor(() -> text(list, 0, 2).equals("赞 1"));
        assertEquals("赞 1", text(list, 0, 2));
    }

    @Test
    public void signedOutTheOwnPostsPageAsksForALogin() throws Exception {
        unnamed.AccountTestSupport.start();
        BillImportTestHost.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BBSMoneySaidFragment mine = new BBSMoneySaidFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", 5);
        mine.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View noData = mine.getView().findViewById(R.id.rlNoData);
        BillImportTestHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("登录后查看我发的帖子", ((TextView) mine.getView().findViewById(R.id.tvText)).getText().toString());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.btLogin).getVisibility());
    }

    /** Stopping at the list's end twice while the next page is still on its way asks for that page once. */
    @Test
    public void aSecondStopAtTheEndWhileThePageLoadsAsksNoMore() throws Exception {
        BBSMoneySaidFragment posts = showFundPosts("13700137022", "000197");
        for (int i = 0; i < 2; i++) {
            posts.recyclerView.smoothScrollBy(0, 100);
            posts.recyclerView.stopScroll();
        }
        assertEquals(View.VISIBLE, posts.getView().findViewById(R.id.progressBar).getVisibility());
        assertEquals(3, posts.pageNumber);
    }

    /** A reload from page 1 (as after a failed praise) asks for page 2 again at the next stop at the end. */
    @Test
    public void aReloadStartsThePagesOverAgain() throws Exception {
        BBSMoneySaidFragment posts = showFundPosts("13700137023", "000196");
        posts.recyclerView.smoothScrollBy(0, 100);
        posts.recyclerView.stopScroll();
        posts.refresh();
        assertEquals(2, posts.pageNumber);
    }

    /** Left before an empty later page comes back, the list takes it without a crash. */
    @Test
    public void leavingBeforeAnEmptyLaterPageComesBackIsNoCrash() throws Exception {
        BBSMoneySaidFragment posts = showFundPosts("13700137024", "000195");
        ThreadPoolExecutor calls = ReflectionHelpers.getField(ApiClient3.getInstance(null), "executor");
        posts.recyclerView.smoothScrollBy(0, 100);
        posts.recyclerView.stopScroll();
        posts.getFragmentManager().beginTransaction().remove(posts).commitNow();
        BillImportTestHost.waitFor(() -> calls.getActiveCount() == 0 && calls.getCompletedTaskCount() == calls.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A next page that fails for want of the network is asked for again at the next stop at the end. */
    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        BBSMoneySaidFragment posts = showFundPosts("13700137025", "000194");
        WebUrls.debugHost = "http://127.0.0.1:1";
        posts.recyclerView.smoothScrollBy(0, 100);
        posts.recyclerView.stopScroll();
        View progressBar = posts.getView().findViewById(R.id.progressBar);
        BillImportTestHost.waitFor(() -> progressBar.getVisibility() == View.GONE);
        assertEquals(2, posts.pageNumber);
    }

    /** Signs in and shows the post list of one fund's page. */
    private static BBSMoneySaidFragment showFundPosts(String phone, String code) throws Exception {
        ForumTestSupport.signIn(phone);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BBSMoneySaidFragment posts = new BBSMoneySaidFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", 1);
        args.putString("code", code);
        args.putString("mc", "1");
        posts.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posts).commitNow();
        return posts;
    }
}
