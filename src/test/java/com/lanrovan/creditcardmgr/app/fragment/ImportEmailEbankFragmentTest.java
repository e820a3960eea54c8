package com.lanrovan.creditcardmgr.app.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportOldEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ImportEmailEbankFragmentTest {

    @Test
    public void signedOutMailEntryOpensTheNewMailboxForm() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImportEmailEbankFragment entries = new ImportEmailEbankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, entries).commitNow();
        entries.getView().findViewById(R.id.email_entry).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImportOldEmailActivity.class.getName(), next.getComponent().getClassName());
    }
}
