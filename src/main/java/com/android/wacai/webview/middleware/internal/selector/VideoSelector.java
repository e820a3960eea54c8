package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/** Records a video with the camera; the camera app answers with the video's uri. */
public class VideoSelector implements IRepoSelector {
    @Override
    public Intent createIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Override
    public Uri onResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
