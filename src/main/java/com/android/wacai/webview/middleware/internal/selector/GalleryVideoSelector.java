package com.android.wacai.webview.middleware.internal.selector;

/** Picks a video from the gallery. */
public class GalleryVideoSelector extends GalleryPicSelector {
    @Override
    protected String type() {
        return "video/*";
    }
}
