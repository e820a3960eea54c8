/*
 * A Fresco SimpleDraweeView with shorthand setters: resource, remote and local-file images are
 * passed to DraweeLoader, the placeholder goes to the drawee hierarchy, and setSupportGif builds
 * an auto-playing controller for GIF URLs. Each setter replaces what the view shows, and
 * setSupportGif hands the current controller to the builder when it makes a new one.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import unnamed.DraweeLoader;

public class BIDraweeView extends SimpleDraweeView {
    public BIDraweeView(Context context) {
        super(context);
    }

    public BIDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BIDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BIDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BIDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }
    public void setResource(int resId) {
        DraweeLoader.loadResource(this, resId);
    }
    public void setUrl(String path) {
        DraweeLoader.setUri(this, path);
    }
    public void setPlaceHolderRes(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }
    public void setLocalUrl(String path) {
        DraweeLoader.loadFile(this,path);
    }
    // GIF URLs are loaded through a controller with animation auto-play; other URLs are set directly.
    public void setSupportGif(String url){

        // The test is a case-sensitive suffix match, so a URL ending in GIF, or with a query
        // string after .gif, takes the setImageURI branch.
        if (url.endsWith("gif")){
            // The request built below uses FULL_FETCH as its lowest permitted level, so it may go
            // all the way to the network rather than stop at a cache, and it asks for a preview
            // frame of the animation to be decoded.
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build();
            // Layout params must already be set. A MATCH_PARENT or WRAP_CONTENT dimension is
            // left without resize options.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setImageDecodeOptions(decodeOptions)
                    .setResizeOptions(getLayoutParams().width > 0 && getLayoutParams().height > 0 ? new ResizeOptions(getLayoutParams().width,getLayoutParams().height) : null)
                    .build();
            // Passing the old controller lets Fresco reuse it where it can, and auto-play starts
            // the animation once it is decoded.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setImageRequest(imageRequest)
                    .setOldController(getController())
                    .setAutoPlayAnimations(true)
                    .build();
            // The URL becomes the view's tag, replacing any tag set before.
            setTag(url);
            setController(controller);
        } else {
            setImageURI(url);
        }

    }

}
