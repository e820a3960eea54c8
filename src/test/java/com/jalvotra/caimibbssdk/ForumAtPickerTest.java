package com.jalvotra.caimibbssdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
