// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): the image a view shows and who is told when it has loaded.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeController implements DraweeController {

    public final Uri uri;
    public final ControllerListener<? super ImageInfo> listener;

    PipelineDraweeController(Uri uri, ControllerListener<? super ImageInfo> listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
