// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): pipeline settings for a given OkHttp client (images load through Universal Image Loader).
package com.facebook.imagepipeline.backends.okhttp3;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class OkHttpImagePipelineConfigFactory {

    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context);
    }
}
