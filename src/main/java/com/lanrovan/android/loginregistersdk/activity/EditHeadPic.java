/*
 * Runs head picture editing as a chain of activity results, all sharing the single file from
 * HeadPicHelper.getHeadPicFile. On the first resume the "action" extra selects the camera (103) or
 * the gallery (104), and any other value finishes. The camera writes straight into the file
 * (request 100), while a gallery pick is copied into it (101). Either path then starts
 * CropActivity (102), which overwrites the file with the crop. The crop is then reduced to a
 * square thumbnail of at most 180 pixels, saved back and passed to HeadPicHelper.onHeadPicSaved.
 * Any non-OK result or failed step finishes the activity.
 */
package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrovan.android.loginregistersdk.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ImageCache;
import unnamed.HeadPicHelper;
import unnamed.ImageUtils;
import unnamed.LoadingDialog3;

/**
 * 修改头像类
 */

public class EditHeadPic extends Activity {
    private Bitmap headBitmap;
    /**
     * onResume runs again when each child activity returns; without this flag the camera or
     * gallery would be launched again every time.
     */
    private boolean firstResume = true;

    private LoadingDialog3 progressDialog;

    @Override
    protected void onResume() {
        super.onResume();

        if(firstResume){
            firstResume = false;

            Intent intent = getIntent();

            // A missing extra yields -1, which falls to the default branch and finishes.
            int action = intent.getIntExtra("action", -1);

            switch(action) {
                case 103: // take a photo
                    openCamera();
                    break;
                case 104: // pick from gallery
                    HeadPicHelper.getHeadPicFile();
                    openGallery();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the whole flow, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            finish();
        } else {
            switch (requestCode) {
                // The camera already wrote into the head picture file through EXTRA_OUTPUT, so the
                // result intent is ignored and that file is cropped.
                case 100: // camera result
                    String camFile = HeadPicHelper.getHeadPicFile().getAbsolutePath();
                    startCrop(camFile);
                    break;
                case 101: // gallery result
                    handleGalleryResult(data);
                    break;
                case 102: // crop result
                    // CropActivity saved its crop over the head picture file, so the thumbnail is
                    // decoded from there.
                    headBitmap = decodeThumbnail(HeadPicHelper.getHeadPicFile().getAbsolutePath());
                    if (headBitmap == null) {
                        finish();
                        break;
                    }
                    // The thumbnail overwrites the file before its cache entry is evicted, so
                    // later loads of that path read the new thumbnail.
                    HeadPicHelper.saveBitmap(headBitmap, HeadPicHelper.getHeadPicFile());
                    String finaleFile = HeadPicHelper.getHeadPicFile().getAbsolutePath();
                    ImageCache.getInstance().remove(finaleFile);
                    HeadPicHelper.onHeadPicSaved(this);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    finish();
                    break;
            }
        }
    }

    /**
     * 调用系统拍照页面
     */
    private void openCamera() {
        File file = HeadPicHelper.getHeadPicFile();

        // A null file or unmounted storage ends the flow; checkStorageMounted may already have
        // shown a toast explaining the storage state.
        if(file != null && checkStorageMounted()){
            try{
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(openCameraIntent, 100);
            }catch(Exception e){
                Toast.makeText(this, this.getString(R.string.lr_callCameraFaild), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            finish();
        }

    }

    private void handleGalleryResult(Intent intent) {

        // A null result intent, a null URI or a failed copy all finish; on success the stale cache
        // entry is evicted before cropping the copied file.
        if(intent != null && copyUriToFile(this, intent.getData())) {
            String fileName = HeadPicHelper.getHeadPicFile().getAbsolutePath();
            ImageCache.getInstance().remove(fileName);
            startCrop(fileName);
        } else {
            finish();
        }
    }

    /**
     * copy图库文件到应用目录
     */
    public static boolean copyUriToFile(Activity activity, Uri uri) {

        // Streams the picked content into the head picture file. Success becomes true only after
        // the full copy and flush complete without an exception. Both streams are closed in every
        // case, and ImageUtils.prepare runs only after a successful copy, because filePath is set
        // only then.
        String filePath = null;
        InputStream is = null;
        OutputStream os = null;
        boolean success = false;

        // A null URI returns false without opening or touching the file.
        if(uri != null ) {
            ContentResolver resolver = activity.getContentResolver();
            try {
                File f = HeadPicHelper.getHeadPicFile();
                is = resolver.openInputStream(uri);
                DataInputStream dis = new DataInputStream(is);
                os = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int length = 0;
                // length starts at 0 so the loop is entered; read returns -1 at end of stream,
                // which ends it, and reads of zero bytes write nothing.
                while (-1 != length) {
                    length = dis.read(buffer, 0, buffer.length);
                    if(length > 0) {
                        os.write(buffer, 0, length);
                    }
                }
                os.flush();
                filePath = f.getAbsolutePath();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
                if (filePath != null) {
                    ImageUtils.prepare(filePath);
                }
            }
        }

        return success;
    }

    private void openGallery() {

        // Same preconditions as openCamera: a head picture file must exist and external storage
        // must be mounted.
        if(HeadPicHelper.getHeadPicFile() != null && checkStorageMounted()){
            try{
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                openAlbumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent, 101);
            }catch(Exception e){
                Toast.makeText(EditHeadPic.this, this.getString(R.string.lr_callGallaryFaild), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 调用剪切
     */
    private void startCrop(String fileName) {
        // The file is evicted and prepared before CropActivity loads it through ImageCache, so the
        // crop screen reads the file's current contents; the ratio of 1.0 passes CropActivity's
        // positive-ratio check.
        ImageCache.getInstance().remove(fileName);
        ImageUtils.prepare(fileName);
        Intent intent = new Intent(EditHeadPic.this, CropActivity.class);
        intent.putExtra("extra_bitmap_path", fileName);
        intent.putExtra("extra_ratio_of_width", 1.0f);
        startActivityForResult(intent, 102);
    }


    /**
     * Returns null if the cached bitmap or the square crop is missing. Example: a 1000x800 image
     * gives size 799, is cropped to 799x799, and is then scaled by 180/799 to about 180x180.
     */
    private Bitmap decodeThumbnail(String path) {

        Bitmap bm;
        int length = 180;
        
        bm = ImageCache.getInstance().getBitmap(path);
        if (bm == null) {
            return null;
        }

        // width > height ? use height : use width;
        int size = (bm.getWidth() > bm.getHeight()) ? bm
                .getHeight() : bm.getWidth();
        // Using one less than the shorter side makes centerCropSquare's "side <= size" check fail,
        // so it really crops; with the exact shorter side it would return the bitmap unchanged.
        size -= 1;
        bm = centerCropSquare(bm, size);
        if (bm == null) {
            return null;
        }

        // scale
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Bitmaps no larger than 180 on either side, such as 150x150, are returned without
        // scaling.
        if (width > length || height > length) {
            float scaleHeight;
            float scaleWidth;
            // scale
            float scale = 1;
            scaleWidth = (float) (length) / width;
            scaleHeight = (float) (length) / height;

            // The smaller factor keeps both sides within 180; for the square produced above both
            // factors are equal.
            scale = scaleHeight < scaleWidth ? scaleHeight : scaleWidth;

            // create matrix for the manipulation
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // recreate the new Bitmap
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }

        return bm;
    }


    /**
     * Scales the bitmap so its shorter side equals size, then cuts the centered size x size
     * square. It returns the input unchanged if either side is already <= size, and returns null
     * if scaling or cutting throws. Example: 1000x800 with size 799 gives 1000*799/800 = 998 by
     * integer division, a 998x799 rescale, offsets x=(998-799)/2=99 and y=0, and a 799x799 result.
     */
    public Bitmap centerCropSquare(Bitmap bitmap, int size) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        if (origWidth <= size || origHeight <= size) {
            return bitmap;
        }

        int x = 0, y = 0;
        int targetWidth = 0, targetHeight = 0;
        int rescaledWidth = 0, rescaledHeight = 0;
        // rescaledHeight is the new length of the longer side once the shorter side is scaled down
        // to size.
        rescaledWidth = Math.max(origWidth, origHeight);
        rescaledHeight = rescaledWidth * size
                / Math.min(origWidth, origHeight);

        targetWidth = origWidth > origHeight ? rescaledHeight : size;
        targetHeight = origWidth > origHeight ? size : rescaledHeight;

        Bitmap rescaled = null;
        try {
            rescaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,
                    true);
        } catch (Exception e) {
            return null;
        }

        // Integer division drops an odd leftover pixel, so the crop sits at most one pixel off
        // center.
        x = (targetWidth - size) / 2;
        y = (targetHeight - size) / 2;

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(rescaled, x, y, size, size);
            // The intermediate scaled bitmap is recycled right after the square is cut from it.
            rescaled.recycle();
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    /**
     * Returns true only for MEDIA_MOUNTED, including its case-insensitive forms. For any other
     * state it looks up a matching alert message and shows it as a toast.
     */
    private boolean checkStorageMounted() {

        boolean isMounted = false;
        String state = Environment.getExternalStorageState();
        String toastStatusString = null;

        if(!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)){

            // statusKeys[i] pairs with valueIds[i], so both arrays must keep the same length and
            // order.
            String[] statusKeys = new String[]{
                    Environment.MEDIA_SHARED, Environment.MEDIA_UNMOUNTED, Environment.MEDIA_UNMOUNTABLE,
                    Environment.MEDIA_BAD_REMOVAL, Environment.MEDIA_REMOVED, Environment.MEDIA_NOFS,
                    Environment.MEDIA_CHECKING, Environment.MEDIA_MOUNTED_READ_ONLY
            };

            int[] valueIds = new int[]{
                    R.string.Alert_MEDIA_SHARED, R.string.Alert_MEDIA_UNMOUNTED,  R.string.Alert_MEDIA_UNMOUNTABLE,
                    R.string.Alert_MEDIA_BAD_REMOVAL,  R.string.Alert_MEDIA_REMOVED, R.string.Alert_MEDIA_NOFS,
                    R.string.Alert_MEDIA_CHECKING, R.string.Alert_MEDIA_MOUNTED_READ_ONLY
            };

            for(int i = 0; i < statusKeys.length; i++){
                if(state.equalsIgnoreCase(statusKeys[i])){
                    toastStatusString = getString(valueIds[i]);
                    break;
                }
            }
        }else{
            isMounted = true;
        }

        // A state absent from the table still returns false, but without a toast.
        if(!isMounted && toastStatusString != null){
            Toast.makeText(this, toastStatusString, Toast.LENGTH_SHORT).show();
        }

        return isMounted;
    }

    /**
     * The dialog is created once and reused. The message is applied only when the dialog is being
     * shown now and the message is non-empty, so calling again while it is already showing leaves
     * its text unchanged.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog3(this, false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
        }
    }

    public void dismissProgress() {
        // Dismissal is skipped while the activity is finishing, yet the reference is always
        // cleared, so the next showProgress builds a new dialog.
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
