package com.android.wacai.webview.middleware.internal.selector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.android.wacai.webview.PlanckFileProvider;

import java.io.File;

import unnamed.HostSdkManager;

/** Takes a photo with the camera into a file of the app's cache, shared through the Planck provider. */
public class CameraImageSelector implements IRepoSelector {
    private Uri output;

    @Override
    public Intent createIntent() {
        Context context = HostSdkManager.getInstance().getContext();
        File dir = new File(context.getCacheDir(), "planck");
        dir.mkdirs();
        output = FileProvider.getUriForFile(context, PlanckFileProvider.AUTH,
                new File(dir, "photo_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    @Override
    public Uri onResult(Intent data) {
        return output;
    }
}
