package com.lanrovan.android.ccmmiddleware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import unnamed.HostSdkManager;
import unnamed.HostInfo;

@RunWith(RobolectricTestRunner.class)
public class CmwDownloadApkServiceTest {

    /** The host as it is before anyone signs in. */
    private static final HostInfo SIGNED_OUT = new HostInfo() {
        public boolean isDebug() { return false; }
        public long getTimestamp() { return 0; }
        public String getAppId() { return ""; }
        public String getChannel() { return ""; }
        public String getDeviceId() { return ""; }
        public String getUserId() { return ""; }
        public String getAppVersion() { return ""; }
        public boolean isLoggedIn() { return false; }
        public String getToken() { return ""; }
        public String getPlatform() { return ""; }
    };

    @Test
    public void theDownloadedApkIsHandedToTheInstallerThroughTheFileProvider() throws Exception {
        final byte[] apk = "PK-apk-bytes".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            if (HostSdkManager.getInstance().getHostInfo() == null) {
                HostSdkManager.getInstance().init(app, SIGNED_OUT, null);
            }
            Intent start = new Intent(app, CmwDownloadApkService.class)
                    .putExtra("downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk")
                    .putExtra("downloadVersion", "2.0")
                    .putExtra("downloadName", "cardmgr");
            CmwDownloadApkService service = Robolectric.buildService(CmwDownloadApkService.class, start).create().get();
            service.onStartCommand(start, 0, 1);

            Intent install = null;
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(service).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content", install.getData().getScheme());
            assertEquals("com.jalvotra.creditcard.ccmmiddleware.fileprovider", install.getData().getAuthority());
            assertTrue(install.getData().getPath().endsWith("cardmgr_2.0.apk"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aNameWithAPathIsNotDownloaded() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, CmwDownloadApkService.class)
                .putExtra("downloadUrl", "http://127.0.0.1:1/app.apk")
                .putExtra("downloadVersion", "2.0")
                .putExtra("downloadName", "../cardmgr");
        CmwDownloadApkService service = Robolectric.buildService(CmwDownloadApkService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
