package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.lanrovan.creditcardmgr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class QuestionWebActivityTest {

    @Test
    public void faqPageLoadsAndOffersTheServiceCall() {
        QuestionWebActivity page = Robolectric.buildActivity(QuestionWebActivity.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.base_web_webview);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("creditCardFAQ"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.question_call_tv).getVisibility());
    }
}
