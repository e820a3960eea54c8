package com.android.wacai.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The web view's file provider is declared under its authority and hands out its cache files. */
@RunWith(RobolectricTestRunner.class)
public class PlanckFileProviderTest {

    @Test
    public void providerResolvesAndSharesCacheFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = context.getPackageManager().resolveContentProvider(PlanckFileProvider.AUTH, 0);
        assertNotNull(info);
        assertEquals(PlanckFileProvider.class.getName(), info.name);

        File dir = new File(context.getCacheDir(), "planck");
        dir.mkdirs();
        File file = new File(dir, "photo.jpg");
        file.createNewFile();
        Uri uri = FileProvider.getUriForFile(context, PlanckFileProvider.AUTH, file);
        assertEquals("content://" + PlanckFileProvider.AUTH + "/planck_cache/photo.jpg", uri.toString());
    }
}
