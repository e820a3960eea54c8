package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

/**
 * Readies a photo file for cropping: a picture that the camera stored turned (EXIF
 * orientation) is written back upright. Also copies an image file.
 */
public class ImageUtils {

    public static void prepare(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            Bitmap bitmap = degrees == 0 ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                HeadPicHelper.saveBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Copies the image at from to to (its folder is made); false when it could not be read or written. */
    public static boolean copyImage(String from, String to) {
        try {
            new File(to).getParentFile().mkdirs();
            java.nio.file.Files.copy(new File(from).toPath(), new File(to).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
