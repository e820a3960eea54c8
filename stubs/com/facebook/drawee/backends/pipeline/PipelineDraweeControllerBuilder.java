// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): builds the controller of a view from an image request or a URL.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {

    private Uri uri;
    private ControllerListener<? super ImageInfo> listener;

    public PipelineDraweeControllerBuilder setUri(String uri) {
        this.uri = uri == null ? null : Uri.parse(uri);
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        uri = request == null ? null : request.getSourceUri();
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        this.listener = listener;
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(uri, listener);
    }
}
