/*
 * Answers the page's ccm_take_photo call by passing it to a fresh CameraPhotoHandler, which later
 * calls back with the photo JSON. photoFrom 0 shows a chooser, 1 goes to the gallery and 2 to the
 * camera; any other value matches no branch and the callback is never called. size is passed on as
 * the kilobyte limit.
 */
package unnamed;

import android.content.DialogInterface;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONObject;

public class PhotoJsHandler implements JsCallHandler {
    public CameraPhotoHandler cameraHandler;
    @Override
    public void handle(final WacWebViewContext context, JSONObject params, final JsResponseCallback callback) {
        int photoFrom = params.optInt("photoFrom"); // 0，选择类型，1，相册，2，相机
        final int size = params.optInt("size", 200); // 照片默认压缩200K
        // A new handler per call, stored in the field so the chooser listener reaches the same
        // instance.
        cameraHandler = new CameraPhotoHandler(context.getHost().getAndroidContext());

        if (photoFrom == 0) {
            // 选择类型
            String title = "请选择拍照类型";
            String items[] = {"相机", "相册"};
            ChooseListDialog.showWithItems(context.getHost().getAndroidContext(), title, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 is the camera; any other index, here only item 1, opens the gallery.
                    if (which == 0) {
                        cameraHandler.takePhoto(callback, size);
                    } else {
                        cameraHandler.pickFromGallery(callback, size);
                    }
                }
            });
        } else if(photoFrom == 1) {
            // 相册
            cameraHandler.pickFromGallery(callback, size);
        } else if (photoFrom == 2) {
            // 相机
            cameraHandler.takePhoto(callback, size);
        }
    }
}
