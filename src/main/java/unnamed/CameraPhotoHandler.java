/*
 * Runs a camera capture or gallery pick for a web page, shrinks the image, and answers the page's
 * JsResponseCallback with a JSON string that carries the picture as Base64. Most failures answer
 * with an empty string instead. Each entry point first checks storage, then builds its intent,
 * which also sets photoPath to a new .jpg under DCIM/browser-photos, then starts the activity
 * through ActivityResultObservable and handles the result in an RxJava Subscriber. The handler
 * reads that same photoPath field, so the intent must be built before the result arrives, and the
 * file at that path is deleted once the answer is sent.
 */
package unnamed;

import rx.Subscriber;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.wacai.webview.bridge.JsResponseCallback;
import com.lanrovan.android.ccmmiddleware.R;
import com.android.wacai.webview.utils.WvSysUtils;

import java.io.File;
import java.io.FileInputStream;

public class CameraPhotoHandler {

    /**
     * Starts the camera and gallery activities and sends the media-scan broadcast; it also serves
     * as the Toast and dialog context.
     */
    Activity activity;

    public CameraPhotoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * limit comes from the page in kilobytes and is multiplied by 1024 before BitmapWriter.write,
     * e.g. the default 200 becomes 204800.
     */
    public void takePhoto(final JsResponseCallback callback, final int limit) {
        boolean checkResult = WvSysUtils.checkSDCardWithWarning(HostSdkManager.getInstance().getContext());
        // When the storage check fails, the page gets an empty string at once and no camera is
        // opened.
        if (!checkResult) {
            callback.callback("");
            return;
        }
        if (StorageUtils.isCameraAvailable()) {
            try {
                // createCameraIntent runs here, before start, so photoPath already names the
                // capture file when the result comes back; any exception while building or
                // starting lands in the outer catch.
                ActivityResultObservable.of(activity)
                        .start(createCameraIntent())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors from the activity-result stream answer with an empty
                                // string, as the other failures here do.
                                callback.callback("");
                            }

                            @Override
                            public void onNext(Object o) {
                                handleResult((ActivityResult<Activity>) o);
                            }

                            public void handleResult(ActivityResult<Activity> activityResult) {

                                final int resultCode = activityResult.getResultCode();
                                // The data Intent is kept only for RESULT_OK with a non-null
                                // Intent; a cancelled capture leaves both intent and uri null.
                                Intent intent = (resultCode == Activity.RESULT_OK && activityResult.getData() != null) ? activityResult.getData() : null;
                                Uri uri = intent == null ? null : intent.getData();
                                // Camera apps that write to EXTRA_OUTPUT commonly return no data
                                // Uri, so this branch falls back to photoPath and asks the media
                                // scanner to index the new file.
                                if (uri == null) {
                                    // if the uri is null, get the saved uri, it will create the uri
                                    uri = Uri.fromFile(StringUtils3.isEmpty(photoPath) ? null : new File(photoPath));
                                    // notify media scanner device has a new file
                                    Intent notifyMediaScannerIntent = new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            uri);
                                    activity.sendBroadcast(notifyMediaScannerIntent);
                                }

                                // Both steps work on photoPath in place: the file is processed,
                                // then written back from the ImageCache entry for the same path
                                // with a budget of limit times 1024.
                                BitmapWriter.process(photoPath);
                                BitmapWriter.write(ImageCache.getInstance().get(photoPath,true), photoPath, limit * 1024);
                                String imgData = "";
                                try {
                                    // If the read fails, the callback gets "" and no JSON goes
                                    // out.
                                    imgData = readFileAsBase64(photoPath);

                                } catch (Exception e) {
                                    callback.callback("");
                                    new File(photoPath).delete();
                                    return;
                                }

                                // The JSON is built by hand: photoFrom is 1 here and 2 in the
                                // gallery path, clientPlatform is fixed at 20, clientPhontType is
                                // the device model and clientVersion is the host channel.
                                StringBuffer sb = new StringBuffer();
                                sb.append("{");
                                sb.append("\"photoFrom\":\"1\",");
                                sb.append("\"imageType\":\"1\",");
                                sb.append("\"clientPlatform\":\"" + 20 + "\",");
                                sb.append("\"clientPhontType\":\"" + Build.MODEL + "\",");
                                sb.append("\"clientVersion\":\"" + HostSdkManager.getInstance().getChannel() + "\",");
                                try {
                                    sb.append("\"imageData\":\"" + imgData + "\"");
                                } catch (Exception e) {
                                    sb.append("\"imageData\":\"\"");
                                }
                                sb.append("}");
                                callback.callback(sb.toString());

                                // The file is removed only after the callback, since its Base64
                                // copy is already in the JSON string.
                                File file = new File(photoPath);
                                file.delete();

                            }
                        });

            } catch (Exception e) {
                // Reached when building or starting the camera intent throws; the user sees a
                // toast and the page still gets an empty string.
                Toast.makeText(activity, activity.getResources().getString(R.string.cmw_callCameraFaild), Toast.LENGTH_LONG).show();
                callback.callback("");
            }
        } else {
            // With the camera unavailable, a confirm dialog about camera permission is shown and
            // the page is answered with an empty string right away, without waiting for the
            // dialog.
            ConfirmDialog2 dialog = new ConfirmDialog2(activity, "相机被禁用", "请在“设置-应用管理-选择示例应用-权限管理”中允许拍照", true);
            dialog.show();
            callback.callback("");
        }
    }

    /**
     * Same flow as takePhoto but for an existing image: the picked content Uri is copied into
     * photoPath before processing, and the JSON carries photoFrom 2.
     */
    public void pickFromGallery(final JsResponseCallback callback, final int limit) {
        boolean checkResult = WvSysUtils.checkSDCardWithWarning(HostSdkManager.getInstance().getContext());
        if (!checkResult) {
            callback.callback("");
            return;
        }
        try {

            // createGalleryIntent sets photoPath to the copy target before the picker opens.
            ActivityResultObservable.of(activity)
                    .start(createGalleryIntent())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.callback("");
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ActivityResult<Activity>) o);
                        }

                        public void handleResult(ActivityResult<Activity> activityResult) {
                            // uri stays null unless the picker returned RESULT_OK with data; the
                            // boolean from copyUriToFile alone decides which answer the page gets.
                            Uri uri = activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null ? activityResult.getData().getData() : null;
                            final File outputFile = new File(photoPath);
                            boolean result = StorageUtils.copyUriToFile(HostSdkManager.getInstance().getContext(), uri, outputFile);
                            if (result) {
                                BitmapWriter.process(photoPath);
                                BitmapWriter.write(ImageCache.getInstance().get(photoPath, true), photoPath, limit * 1024);
                                String imgData = "";
                                // A failed read is swallowed here, so the JSON still goes out with
                                // an empty imageData, whereas takePhoto answers with an empty
                                // string in that case.
                                try {
                                    imgData = readFileAsBase64(photoPath);

                                } catch (Exception e) {

                                }
                                StringBuffer sb = new StringBuffer();
                                sb.append("{");
                                sb.append("\"photoFrom\":\"2\",");
                                sb.append("\"imageType\":\"1\",");
                                sb.append("\"clientPlatform\":\"" + 20 + "\",");
                                sb.append("\"clientPhontType\":\"" + Build.MODEL + "\",");
                                sb.append("\"clientVersion\":\"" + HostSdkManager.getInstance().getChannel() + "\",");
                                try {
                                    sb.append("\"imageData\":\"" + imgData + "\"");
                                } catch (Exception e) {
                                    sb.append("\"imageData\":\"\"");
                                }
                                sb.append("}");
                                callback.callback(sb.toString());
                            } else {
                                // A failed copy answers with the four-character text null rather
                                // than an empty string.
                                callback.callback("null");
                            }
                            // Runs on both branches, so the copy is removed whether or not the
                            // page got an image.
                            outputFile.delete();
                        }
                    });
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.cmw_callCameraFaild), Toast.LENGTH_LONG).show();
            callback.callback("");
        }

    }

    // 常量
    public final int photoLimit = 2;

    /**
     * Written by both create*Intent methods and read in the result handlers; it holds only the
     * path from the latest such call.
     */
    private String photoPath;

    /**
     * Reads the whole file into a buffer sized from File.length and Base64-encodes it with
     * Base64Encoder2; exceptions go to the caller.
     */
    private String readFileAsBase64(String filePath) throws Exception {
        File file = new File(filePath);
        FileInputStream in = new FileInputStream(file);
        byte buffer[] = new byte[(int) file.length()];
        in.read(buffer);
        in.close();
        return Base64Encoder2.encode(buffer);
    }

    /**
     * 生成拍照意图，存图
     */
    public Intent createCameraIntent() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Files go in a browser-photos folder under the public DCIM directory, created on first
        // use.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File folder = new File(dirPath + File.separator + "browser-photos");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name is the current epoch milliseconds plus .jpg, e.g. 12345.jpg for a clock reading
        // of 12345 ms.
        photoPath = folder.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(photoPath);
        Uri fileUri = Uri.fromFile(photoFile);
        // EXTRA_OUTPUT tells the camera app to write the full image to this file Uri, which the
        // result handler then reads through photoPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                fileUri);
        return intent;
    }

    /**
     * 选择相册，存图
     */
    public Intent createGalleryIntent() {
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File folder = new File(dirPath + File.separator + "browser-photos");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Here photoPath is only the copy target for the picked image; the picker itself is not
        // told about it.
        photoPath = folder.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content whose Uri can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

}
