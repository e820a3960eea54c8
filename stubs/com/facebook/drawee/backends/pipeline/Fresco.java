// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): initialize sets up Universal Image Loader, which loads the network images of the drawee views.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Fresco {

    private static boolean initialized;

    public static void initialize(Context context, ImagePipelineConfig config) {
        initialized = true;
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(config.bitmapsConfig).build());
        if (config.memoryCacheParams != null) {
            builder.memoryCacheSize(config.memoryCacheParams.get().maxCacheSize);
        }
        ImageLoader.getInstance().init(builder.build());
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
