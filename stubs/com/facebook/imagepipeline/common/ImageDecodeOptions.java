// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): how an image is decoded.
package com.facebook.imagepipeline.common;

public class ImageDecodeOptions {

    public final boolean decodePreviewFrame;

    private ImageDecodeOptions(boolean decodePreviewFrame) {
        this.decodePreviewFrame = decodePreviewFrame;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean decodePreviewFrame;

        public Builder setDecodePreviewFrame(boolean decodePreviewFrame) {
            this.decodePreviewFrame = decodePreviewFrame;
            return this;
        }

        public ImageDecodeOptions build() {
            return new ImageDecodeOptions(decodePreviewFrame);
        }
    }
}
