package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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
public class ChooseNewEmailActivityTest {

    @Test
    public void listsTheMailServicesTheServiceTakesAndOpensTheFormForOne() throws Exception {
        StubBackend.start(8080);
        WebUrls.setHosts("http://localhost:" + StubBackend.port() + "/service", TestEnvUrls.newWebSite(), TestEnvUrls.repaySite(), true);
        // the mailbox form loads the services the card service takes
        Robolectric.buildActivity(ImportOldEmailActivity.class).setup();
        ChooseNewEmailActivity page = null;
        String screen = "";
        for (int i = 0; i < 50 && !screen.contains("@163.com"); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            page = Robolectric.buildActivity(ChooseNewEmailActivity.class).setup().get();
            screen = StartProgram.describe(page);
        }
        assertTrue(screen, screen.contains("@163.com") && screen.contains("@qq.com"));

        ListView list = (ListView) page.findViewById(R.id.email_list);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Shadows.shadowOf(list).performItemClick(0);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImportEmailActivity.class.getName(), next.getComponent().getClassName());
    }
}
