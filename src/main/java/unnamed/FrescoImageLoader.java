/*
 * Points a SimpleDraweeView at an image URL by building a Fresco request and controller, with an
 * optional listener for load events.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader {
    public static void loadImage(SimpleDraweeView imageView, String url, ControllerListener<ImageInfo> listener) {
        // A null or empty url becomes a null Uri, which is passed to the request builder
        // unchanged. The request otherwise uses the builder's defaults, with no resizing or other
        // options set.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Passing the current controller lets Fresco reuse it, and animated images start playing
        // automatically.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .build();
        imageView.setController(controller);
    }
}
