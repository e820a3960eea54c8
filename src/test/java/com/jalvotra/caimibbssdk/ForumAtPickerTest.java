package com.jalvotra.caimibbssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ApiClient3;
import unnamed.BillImportTestHost;

/** The @-picker finds a user mentioned in the forum and hands the name back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class ForumAtPickerTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void searchFindsAMentionedUserAndPicksIt() throws Exception {
        ForumTestSupport.signIn("13700137003");
        ForumTestSupport.send("post", "page_type=6&plates_id=2&content=%40%E8%80%81%E7%8E%8B%20hi");
        BBSAtActivity picker = Robolectric.buildActivity(BBSAtActivity.class).setup().get();

        ((EditText) picker.findViewById(R.id.etSearchContent)).setText("老");
        picker.findViewById(R.id.btn_search).performClick();
        RecyclerView found = picker.findViewById(R.id.searchRecyclerView);
        BillImportTestHost.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = found.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(found, 0);
        adapter.bindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("老王", ((TextView) row).getText().toString());

        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("老王", shadowOf(picker).getResultIntent().getStringExtra(BBSAtActivity.atNameKey));
    }

    /** Typing a name focuses the search box and shows the keyboard (the view calls run on the main thread). */
    @Test
    public void typingInTheSearchBoxShowsTheKeyboard() throws Exception {
        ForumTestSupport.signIn("13700137004");
        BBSAtActivity picker = Robolectric.buildActivity(BBSAtActivity.class).setup().get();
        EditText search = picker.findViewById(R.id.etSearchContent);
        shadowOf(picker).setCurrentFocus(search); // Robolectric's activity reports no focused view; a phone reports this one
        search.setText("老");
        InputMethodManager keyboard = (InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE);
        BillImportTestHost.waitFor(() -> shadowOf(keyboard).isSoftInputVisible());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    /** Turned (recreated from its saved state), the picker comes back with its two tabs. */
    @Test
    public void pickerRecreatedKeepsItsTabs() throws Exception {
        ForumTestSupport.signIn("13700137005");
        BBSAtActivity picker = Robolectric.buildActivity(BBSAtActivity.class).setup().recreate().get();
        ViewPager pager = picker.findViewById(R.id.vPager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** Left while its first tab still waits for the choices, the picker takes the late answer without a crash. */
    @Test
    public void leavingBeforeTheChoicesComeBackIsNoCrash() throws Exception {
        ForumTestSupport.signIn("13700137006");
        ThreadPoolExecutor calls = ReflectionHelpers.getField(ApiClient3.getInstance(null), "executor");
        ActivityController<BBSAtActivity> picker = Robolectric.buildActivity(BBSAtActivity.class).create().start().resume();
        ViewPager pager = picker.get().findViewById(R.id.vPager);
        pager.getAdapter().instantiateItem(pager, 0); // the first tab, which asks for the choices
        pager.getAdapter().finishUpdate(pager);
        picker.pause().stop().destroy();
        BillImportTestHost.waitFor(() -> calls.getActiveCount() == 0 && calls.getCompletedTaskCount() == calls.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
