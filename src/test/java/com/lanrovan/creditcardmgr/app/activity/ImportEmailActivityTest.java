package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;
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
public class ImportEmailActivityTest {

    @Test
    public void mailboxFormReachesTheParseScreenWhichReportsWhatWasFound() throws Exception {
        StubBackend.start(8080);
        WebUrls.setHosts("http://localhost:" + StubBackend.port() + "/service", TestEnvUrls.newWebSite(), TestEnvUrls.repaySite(), true);
        ImportEmailActivity form = Robolectric.buildActivity(ImportEmailActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.import_email_address)).setText("zhang.san@163.com");
        ((EditText) form.findViewById(R.id.import_email_password)).setText("mail pass");
        form.findViewById(R.id.import_email_button).performClick();
        Intent next = waitForStart();
        assertEquals(EmailParseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhang.san@163.com", next.getStringExtra("key_email"));

        Activity parse = Robolectric.buildActivity(EmailParseActivity.class, next).setup().get();
        String screen = "";
        for (int i = 0; i < 50 && !screen.contains("导入失败"); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            screen = StartProgram.describe(parse);
        }
        assertTrue(screen, screen.contains("导入失败") && screen.contains("邮箱中未发现信用卡账单"));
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
