package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.TestEnvUrls;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void typedFeedbackIsSentToTheService() throws Exception {
        StubBackend.start(8080);
        WebUrls.setHosts("http://localhost:" + StubBackend.port() + "/service", TestEnvUrls.newWebSite(), TestEnvUrls.repaySite(), true);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Button submit = (Button) page.findViewById(R.id.submit_button);
        assertFalse(submit.isEnabled());
        ((EditText) page.findViewById(R.id.feedback_layout)).setText("账单日显示不对");
        assertTrue(submit.isEnabled());
        submit.performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textPastedOverASelectionStays() {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = (EditText) page.findViewById(R.id.feedback_layout);
        input.getText().append("★"); // typed
        input.getText().append("账单日显示不对");
        input.setSelection(4, 8); // 显示不对
        input.getText().replace(4, 8, "不准"); // pasted over it
        assertEquals("★账单日不准", input.getText().toString());
    }
}
