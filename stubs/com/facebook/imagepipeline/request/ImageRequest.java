// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): the image to load.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {

    private final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public enum RequestLevel {
        FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE
    }
}
