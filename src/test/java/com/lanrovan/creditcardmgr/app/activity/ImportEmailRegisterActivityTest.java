package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.After;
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
public class ImportEmailRegisterActivityTest {

    @After
    public void signOut() {
        AccountSession.getInstance().logout();
    }

    @Test
    public void guestSignsUpThroughANewMailboxThenItsNextImportSignsInByToken() throws Exception {
        StubBackend.start(8080);
        WebUrls.setHosts("http://localhost:" + StubBackend.port() + "/service", TestEnvUrls.newWebSite(), TestEnvUrls.repaySite(), true);
        AccountSession.getInstance().logout();

        Intent setting = importAsGuest("wang.wu@126.com");
        assertEquals(AccountSettingActivity.class.getName(), setting.getComponent().getClassName());
        AccountSettingActivity page = Robolectric.buildActivity(AccountSettingActivity.class, setting).setup().get();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("尚未注册") && screen.contains("wang.wu@126.com"));
        page.findViewById(R.id.account_setting_done).performClick();
        Intent parse = waitForStart();
        assertEquals(EmailParseActivity.class.getName(), parse.getComponent().getClassName());
        assertTrue(parse.getBooleanExtra("is_new_account", false));
        assertTrue(AccountSession.getInstance().isLoggedIn());

        AccountSession.getInstance().logout();
        Intent again = importAsGuest("wang.wu@126.com");
        assertEquals(EmailParseActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(AccountSession.getInstance().isLoggedIn());
    }

    private static Intent importAsGuest(String email) throws InterruptedException {
        ImportEmailRegisterActivity form = Robolectric.buildActivity(ImportEmailRegisterActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.import_email_address)).setText(email);
        ((EditText) form.findViewById(R.id.import_email_password)).setText("mail pass");
        form.findViewById(R.id.import_email_button).performClick();
        return waitForStart();
    }

    private static Intent waitForStart() throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen started; " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
