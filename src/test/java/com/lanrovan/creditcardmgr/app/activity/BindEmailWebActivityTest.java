package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AccountSession;
import unnamed.TestEnvUrls;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class BindEmailWebActivityTest {

    @Test
    public void guestsQqMailboxSignedInOnItsPageGoesOnToSignUp() throws Exception {
        StubBackend.start(8080);
        WebUrls.setHosts("http://localhost:" + StubBackend.port() + "/service", TestEnvUrls.newWebSite(), TestEnvUrls.repaySite(), true);
        AccountSession.getInstance().logout();
        ImportEmailRegisterActivity form = Robolectric.buildActivity(ImportEmailRegisterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.import_email_address)).setText("zhao.liu@qq.com");
        ((EditText) form.findViewById(R.id.import_email_password)).setText("qq pass");
        form.findViewById(R.id.import_email_button).performClick();
        Intent web = waitForStart();
        assertEquals(BindEmailWebActivity.class.getName(), web.getComponent().getClassName());

        BindEmailWebActivity page = Robolectric.buildActivity(BindEmailWebActivity.class, web).setup().get();
        // the mailbox's page answers its signed-in inbox (the provider itself is not reached)
        Shadows.shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "https://w.mail.qq.com/cgi-bin/today?sid=s1,2");
        Intent next = waitForStart();
        assertEquals(AccountSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhao.liu@qq.com", next.getStringExtra("email"));
    }

    private static Intent waitForStart() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started");
    }
}
