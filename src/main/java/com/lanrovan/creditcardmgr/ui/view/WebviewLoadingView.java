/*
 * A Fresco drawee that, from every constructor, sets up an auto-playing animated image request for
 * one fixed bundled resource, decoded at 88 dp square. The setters can then swap in another
 * resource, URL, local file or placeholder through DraweeLoader and the hierarchy.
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

import unnamed.DimenUtils;
import unnamed.DraweeLoader;

public class WebviewLoadingView extends SimpleDraweeView {

    public WebviewLoadingView(Context context) {
        super(context);
        initController();
    }

    public WebviewLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public WebviewLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    public WebviewLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initController();
    }

    public WebviewLoadingView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initController();
    }

    public void setResource(int resId) {
        DraweeLoader.loadResource(this, resId);
    }

    public void setUrl(String url) {
        DraweeLoader.setUri(this, url);
    }

    public void setPlaceHolderRes(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setLocalUrl(String localPath) {
        DraweeLoader.loadFile(this, localPath);
    }


    /**
     * One request is built from the fixed res URI and given to a controller that also receives
     * that URI. setImageRequest, called after setUri, replaces the request built from the URI, so
     * the decode and resize options apply.
     */
    public void initController() {
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
                .setDecodePreviewFrame(true).build();
        String url = "res://com.jalvotra.creditcard/2131232114";
        // FULL_FETCH as the lowest permitted level allows the request to go through every stage
        // rather than stopping at a cache.
        final ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setImageDecodeOptions(imageDecodeOptions)
                .setResizeOptions(new ResizeOptions(
                        DimenUtils.dpToPx(getContext(), 88.0F),
                        DimenUtils.dpToPx(getContext(), 88.0F)))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setImageRequest(request)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .build();
        // The URI is also stored as the view tag, so code that reads the tag can tell which image
        // was requested.
        setTag(url);
        setController(controller);
    }
}
