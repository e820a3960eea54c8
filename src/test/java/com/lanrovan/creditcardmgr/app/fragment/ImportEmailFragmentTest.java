package com.lanrovan.creditcardmgr.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.EmailParseActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportOldEmailActivity;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.TestEnvUrls;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class ImportEmailFragmentTest {

    @Test
    public void newMailboxFormTakesSupportedMailboxesToTheParseScreen() throws Exception {
        StubBackend.start(8080);
        WebUrls.setHosts("http://localhost:" + StubBackend.port() + "/service", TestEnvUrls.newWebSite(), TestEnvUrls.repaySite(), true);
        ImportOldEmailActivity host = Robolectric.buildActivity(ImportOldEmailActivity.class).setup().get();
        ImportEmailFragment form = (ImportEmailFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        for (int i = 0; i < 50 && form.supportedSuffixes == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(form.supportedSuffixes.contains("@163.com"));

        form.emailEditText.setText("wang.wu@163.com");
        form.pwdEditText.setText("mail pass");
        assertTrue(form.submitButton.isEnabled());
        form.emailEditText.setText("wang.wu@yahoo.fr");
        assertFalse(form.isSupportedEmail("wang.wu@yahoo.fr"));
        form.emailEditText.setText("wang.wu@163.com");
        form.submitButton.performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(EmailParseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wang.wu@163.com", next.getStringExtra("key_email"));
    }
}
