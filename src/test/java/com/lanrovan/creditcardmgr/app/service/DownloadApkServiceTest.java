package com.lanrovan.creditcardmgr.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrovan.creditcardmgr.app.activity.OldCardPagesTest;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

    @Test
    public void theNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        new OldCardPagesTest().setUp();
        String url = "http://127.0.0.1:" + StubBackend.port() + "/cd/version/newest";
        Robolectric.buildService(DownloadApkService.class, new Intent()
                .putExtra("downloadUrl", url).putExtra("downloadVersion", "9.9")).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            OldCardPagesTest.settle();
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName(), apk.getName().endsWith("_9.9.apk") && apk.length() > 0);
    }
}
