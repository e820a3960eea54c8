package com.lanrovan.creditcardmgr.app.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrovan.creditcardmgr.app.activity.OldCardPagesTest;
import com.lanrovan.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

import unnamed.CacheDirs;

@RunWith(RobolectricTestRunner.class)
public class DownloadZitiServiceTest {

    @Test
    public void theFontIsDownloadedAndTheServiceStops() throws Exception {
        new OldCardPagesTest().setUp();
        String url = "http://127.0.0.1:" + StubBackend.port() + "/font/pingfang.png";
        DownloadZitiService service = Robolectric.buildService(DownloadZitiService.class,
                new Intent().putExtra("downloadUrl", url)).create().startCommand(0, 1).get();
        for (int i = 0; i < 50 && !Shadows.shadowOf(service).isStoppedBySelf(); i++) {
            OldCardPagesTest.settle();
        }
        File font = new File(CacheDirs.getCacheDir() + "pingfang.ttf");
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(font.getPath(), font.length() > 0);
    }
}
