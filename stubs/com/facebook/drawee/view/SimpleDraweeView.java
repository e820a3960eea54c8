// Stand-in for Fresco (com.facebook.fresco, native code a desktop JVM cannot load): an ImageView that shows res:// and file:// images at once and loads other URIs through Universal Image Loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SimpleDraweeView extends ImageView {

    private GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy();
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
        hierarchy.attach(this);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hierarchy.attach(this);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hierarchy.attach(this);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        hierarchy.attach(this);
    }

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        this.hierarchy = hierarchy;
        hierarchy.attach(this);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller instanceof PipelineDraweeController) {
            PipelineDraweeController pipeline = (PipelineDraweeController) controller;
            load(pipeline.uri, pipeline.listener);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        load(uri, null);
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }

    private void load(Uri uri, final ControllerListener<? super ImageInfo> listener) {
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null) {
            hierarchy.showPlaceholder();
        } else if ("res".equals(scheme)) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            loaded(uri, getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth(),
                    getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight(), listener);
        } else if ("file".equals(scheme)) {
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
            if (bitmap == null) {
                hierarchy.showPlaceholder();
                failed(uri, new java.io.FileNotFoundException(uri.getPath()), listener);
            } else {
                setImageBitmap(bitmap);
                loaded(uri, bitmap.getWidth(), bitmap.getHeight(), listener);
            }
        } else {
            hierarchy.showPlaceholder();
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(getContext()));
            }
            loader.displayImage(uri.toString(), this, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    loaded(Uri.parse(imageUri), bitmap.getWidth(), bitmap.getHeight(), listener);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                    failed(Uri.parse(imageUri), reason.getCause(), listener);
                }
            });
        }
    }

    private static void loaded(Uri uri, final int width, final int height, ControllerListener<? super ImageInfo> listener) {
        if (listener != null) {
            listener.onFinalImageSet(uri.toString(), new ImageInfo() {
                @Override
                public int getWidth() {
                    return width;
                }

                @Override
                public int getHeight() {
                    return height;
                }
            }, null);
        }
    }

    private static void failed(Uri uri, Throwable cause, ControllerListener<? super ImageInfo> listener) {
        if (listener != null) {
            listener.onFailure(uri.toString(), cause);
        }
    }
}
