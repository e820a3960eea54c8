package com.lanrovan.android.ccmmiddleware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanrovan.android.ccmmiddleware.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplayCardTipActivityTest {

    private ApplayCardTipActivity start() {
        return Robolectric.buildActivity(ApplayCardTipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplayCardTipActivity.class)).setup().get();
    }

    @Test
    public void theLocalTipPageLoadsAndItsAnswersCloseTheScreen() {
        ApplayCardTipActivity activity = start();
        assertEquals("file:///android_asset/h5/applycard.html", shadowOf(activity.webView).getLastLoadedUrl());

        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "lanrovan://closeWithSave");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhoneLinkDialsAndTheCloseButtonFinishes() {
        ApplayCardTipActivity activity = start();
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:95555");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
