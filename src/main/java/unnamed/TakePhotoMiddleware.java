/*
 * Lets a page start the camera by loading a custom-scheme URL with one of two hosts, and hands the
 * shot back by calling window.onReceivePhoto in the same WebView. interceptUrl creates a
 * timestamped file, checks storage and camera, then launches the capture with that file as
 * EXTRA_OUTPUT and returns true to claim the URL. The path and the URL's token parameter are kept
 * in fields that the result handler reads, where the image is shrunk, Base64-encoded, sent with
 * the token and then deleted. When the camera is unavailable a dialog is shown whose confirm
 * button finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.wacai.webview.WacWebViewContext;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;
import com.lanrovan.android.ccmmiddleware.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

public class TakePhotoMiddleware extends SimpleUrlLoadMiddleware {
    /**
     * Set just before each launch and read when the result arrives; a later launch replaces both
     * values.
     */
    private String photoFilePath = "";
    private String token = "";

    @Override
    public boolean interceptUrl(final WacWebViewContext context, String url) {

        Uri uri = Uri.parse(url);

        // && binds tighter than ||, so either host matches when the scheme is lanrovan.
        if ("ccmtakephoto".equals(uri.getHost()) && "lanrovan".equals(uri.getScheme())
                || "mashangtakephoto".equals(uri.getHost()) && "lanrovan".equals(uri.getScheme())) {
            // The file is created only after the scheme and host check.
            final File photoFile = FileUtils2.createFile(System.currentTimeMillis() + ".jpg");

            // A null file or a failed storage check returns false, so the URL is not claimed and
            // no camera opens.
            if (photoFile != null) {
                if (!StorageUtils.checkStorageState()) {
                    return false;
                }
            } else {
                return false;
            }

            if (StorageUtils.isCameraAvailable()) {
                try {
                    final Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    // Path and token are saved before start so the handler sees them when the
                    // result comes back.
                    photoFilePath = photoFile.getAbsolutePath();

                    token =  UriUtils.getQueryParam(uri, "token");

                    ActivityResultObservable.of(context.getHost().getAndroidContext())
                            .start(intent)
                            .subscribe(new SimpleSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    handleResult((ActivityResult<Activity>)o);
                                }

                                // Runs for each activity result; the steps match
                                // CameraPhotoHandler but with a fixed budget of 2 * 1024 * 1024 =
                                // 2097152 instead of a limit from the page.
                                public void handleResult(ActivityResult<Activity> activityResult) {

                                    try {
                                        BitmapWriter.process(photoFilePath);
                                        BitmapWriter.write(ImageCache.getInstance().get(photoFilePath,true), photoFilePath, 2 * 1024 * 1024);
                                        String imgData = readFileAsBase64(photoFilePath);

                                        // token 来自链接参数，需转义后再拼入脚本
                                        context.getWebView().loadUrl("javascript:window.onReceivePhoto(\"" + imgData + "\"," + JSONObject.quote(token) + ");", null);

                                        // The photo is deleted once sent. Any exception here skips
                                        // the page call silently and deletes the photo.
                                        File file = new File(photoFilePath);
                                        file.delete();
                                    } catch (Exception e) {
                                        new File(photoFilePath).delete();
                                    }
                                    // After the page call, the result is passed on to the
                                    // SimpleSubscriber onNext.
                                    super.onNext(activityResult);
                                }
                            });
                } catch (Exception e) {
                    // Building or starting the capture failed: a toast shows and false leaves the
                    // URL unclaimed.
                    ToastUtil2.showToast(context.getHost().getAndroidContext(),
                            context.getHost().getAndroidContext().getString(R.string.cmw_callCameraFaild));
                    return false;
                }
                // True once the camera activity has been started; the page hears back later
                // through onReceivePhoto.
                return true;
            } else {
                // Unlike in CameraPhotoHandler, confirming this camera-disabled dialog finishes
                // the hosting activity, and cancel does nothing.
                ConfirmDialog2  dialog = new ConfirmDialog2(context.getHost().getAndroidContext(), "相机被禁用", "请在“设置-应用管理-选择示例应用-权限管理”中允许拍照",true);
                dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        context.getHost().getAndroidContext().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
                return false;
            }
        }
        return false;
    }

    /**
     * Same whole-file read and Base64 step as in CameraPhotoHandler; exceptions go to the caller's
     * catch.
     */
    private String readFileAsBase64(String filePath) throws Exception {
        File file = new File(filePath);
        FileInputStream in = new FileInputStream(file);
        byte buffer[] = new byte[(int) file.length()];
        in.read(buffer);
        in.close();
        return Base64Encoder2.encode(buffer);
    }
}
