// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): the pipeline settings; Fresco.initialize sets up Universal Image Loader with the bitmap format and memory limit.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class ImagePipelineConfig {

    public final Context context;
    public final Bitmap.Config bitmapsConfig;
    public final Supplier<MemoryCacheParams> memoryCacheParams;

    private ImagePipelineConfig(Builder builder) {
        context = builder.context;
        bitmapsConfig = builder.bitmapsConfig;
        memoryCacheParams = builder.memoryCacheParams;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private Bitmap.Config bitmapsConfig = Bitmap.Config.ARGB_8888;
        private Supplier<MemoryCacheParams> memoryCacheParams;

        protected Builder(Context context) {
            this.context = context;
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            memoryCacheParams = supplier;
            return this;
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            bitmapsConfig = config;
            return this;
        }

        public Builder setDownsampleEnabled(boolean enabled) {
            return this;
        }

        public Builder setNetworkFetcher(Object networkFetcher) {
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
