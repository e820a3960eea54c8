package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;

/** Picks a picture from the gallery. */
public class GalleryPicSelector implements IRepoSelector {
    protected String type() {
        return "image/*";
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type());
        return intent;
    }

    @Override
    public Uri onResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
