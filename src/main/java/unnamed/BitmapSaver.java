/*
 * Writes a bitmap to a file under a byte-size limit and turns images upright from their EXIF
 * orientation. saveBitmap first lowers the compression quality step by step. If even the lowest
 * quality is too large, it shrinks the bitmap and writes it as PNG. Bitmaps written at full size
 * are stored in ImageCache under their file path. On OutOfMemoryError it clears that cache and
 * retries once per thread. correctExifRotation reads the orientation through reflection, rotates
 * the bitmap via rotateBitmap and saves it again with saveJpeg.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BitmapSaver {

  /**
   * Per-thread marker for being inside the single out-of-memory retry; it is set before the
   * recursive call and reset in finally, so a second OutOfMemoryError on the same thread returns
   * false instead of recursing again.
   */
  private static final ThreadLocal<Boolean> sRetrying = new ThreadLocal<Boolean>();

  public static boolean saveJpeg(Bitmap bitmap, String filePath) {
    // The default limit is 200 * 1024 = 204800 bytes.
    return saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, 200 * 1024);
  }

  public static boolean saveJpegWithLimit(Bitmap bitmap, String filePath, int limitSizeInByte) {
    return saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, limitSizeInByte);
  }

  /*
  * 保存bitmap到指定位置
  */
  public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int limitSizeInByte) {

    if (bitmap != null && filePath != null) {

      File file = new File(filePath);
      // Any existing file is removed before compressing, so a save that throws before writing
      // leaves nothing at that path.
      if (file.exists()) {
        file.delete();
      }

      boolean result = false;
      ByteArrayOutputStream byteArrayOutputStream = null;
      FileOutputStream outputStream = null;

      try {

        byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality is lowered by 20 before each attempt, so the tries run 80, 60, 40, 20, 0; for
        // example, 300 KB at 80 and 180 KB at 60 against a 200 KB limit stops at 60.
        int quality = 100;
        do {
          byteArrayOutputStream.reset();
          quality -= 20;
          result = bitmap.compress(format, quality, byteArrayOutputStream);
        } while (result && byteArrayOutputStream.size() > limitSizeInByte && quality > 0);

        // Only a successful compress that fits the limit is written unchanged and cached under the
        // target path.
        if (result && byteArrayOutputStream.size() <= limitSizeInByte) {
          // save jpeg
          outputStream = new FileOutputStream(filePath);
          byteArrayOutputStream.writeTo(outputStream);
          ImageCache.getInstance().putBitmap(filePath, bitmap);
        } else {
          // This branch runs when quality 0 is still too big or compress failed: the shrunken copy
          // is always written as PNG at quality 100, whatever format was requested, and nothing is
          // cached.
          byteArrayOutputStream.reset();
          Bitmap scaledBitmap = scaleToByteLimit(bitmap, limitSizeInByte);
          result = scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
          outputStream = new FileOutputStream(filePath);
          byteArrayOutputStream.writeTo(outputStream);
        }

      } catch (IOException e) {
        Log.e("ImageUtil", "saveBitmap", e);
      } catch (OutOfMemoryError e) {
        Log.e("ImageUtil", "saveBitmap out of memory!!!", null);
        // Already inside the retry on this thread, so give up rather than clear the cache again.
        if (Boolean.TRUE.equals(sRetrying.get())) {
          return false;
        }
        ImageCache.getInstance().clearCache();
        // Retries the whole save once after clearing cached bitmaps.
        sRetrying.set(Boolean.TRUE);
        try {
          return saveBitmap(bitmap, filePath, format, limitSizeInByte);
        } finally {
          sRetrying.set(Boolean.FALSE);
        }
      } finally {

        // This block also runs after the retry returns from the catch, closing this call's own
        // streams.
        if (byteArrayOutputStream != null) {
          try {
            byteArrayOutputStream.close();
          } catch (IOException e) {
          }
        }

        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      // After the PNG branch this holds the PNG compress result.
      return result;
    }
    return false;
  }

  /**
   * Shrinks until getByteCount, the in-memory pixel size rather than the compressed size, is
   * within the limit, and returns the input itself if it already fits. Each pass scales the
   * previous result, with factors 0.9, 0.8, 0.7 and so on that compound. A 1000×1000 ARGB_8888
   * bitmap of 4,000,000 bytes against 204800 bytes goes roughly 900, 720, 504, 302, 151 pixels
   * wide, stopping at about 91,000 bytes.
   */
  public static Bitmap scaleToByteLimit(Bitmap bitmap, int limitSizeInByte) {
    float scalePercent = 0;
    Matrix matrix = new Matrix();
    Bitmap scaledBitmap = bitmap;
    while (scaledBitmap.getByteCount() > limitSizeInByte) {
      scalePercent += 0.1;
      float scale = 1 - scalePercent;
      matrix.setScale(scale, scale);
      scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
    }
    return scaledBitmap;
  }


  public static void fixImageOrientation(String imagePath) {
    correctExifRotation(imagePath, imagePath);
  }

  /**
   * Uses reflection on android.media.ExifInterface to map the orientation tag to 90, 180 or 270
   * degrees, rotates the bitmap and saves it to toImagePath as JPEG. An unrotated image is
   * rewritten only when the two paths differ. Any exception in the reflective part returns without
   * writing.
   */
  public static void correctExifRotation(String fromImagePath, String toImagePath) {
    if (fromImagePath == null) return;

    // The SDK string is parsed as an integer; below level 5 the file is only copied when the paths
    // differ.
    if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
      int miniDegree = 0;
      try {
        Class<?> exifClass = Class.forName("android.media.ExifInterface");
        if (exifClass == null) return;

        Constructor<?> exifConstructor = exifClass.getConstructor(String.class);

        Object exif = exifConstructor.newInstance(fromImagePath);

        // Field.get ignores its argument for static fields, so passing the Class object reads the
        // constant.
        int ORIENTATION_ROTATE_90 = (Integer) exifClass.getDeclaredField("ORIENTATION_ROTATE_90").get(exifClass);
        int ORIENTATION_ROTATE_180 = (Integer) exifClass.getDeclaredField("ORIENTATION_ROTATE_180").get(exifClass);
        int ORIENTATION_ROTATE_270 = (Integer) exifClass.getDeclaredField("ORIENTATION_ROTATE_270").get(exifClass);

        Method getAttributeIntMethod = exifClass.getMethod("getAttributeInt", new Class[] {String.class, int.class});
        Field tagOrientationField = exifClass.getDeclaredField("TAG_ORIENTATION");
        int defaultOrientation = 0;
        Object tagOrientation = tagOrientationField.get(exifClass);
        // The default 0 matches none of the rotation constants, so a missing tag counts as
        // unrotated.
        Object orientation = getAttributeIntMethod.invoke(exif, new Object[] {tagOrientation, defaultOrientation});
        if (ORIENTATION_ROTATE_90 == (Integer) orientation) {
          miniDegree = 90;
        } else if (ORIENTATION_ROTATE_180 == (Integer) orientation) {
          miniDegree = 180;
        } else if (ORIENTATION_ROTATE_270 == (Integer) orientation) {
          miniDegree = 270;
        } else if (fromImagePath.equals(toImagePath)) {
          return;
        }

      } catch (Exception e) {
        e.printStackTrace();
        return;
      }

      Bitmap bitmap = ImageCache.getInstance().getBitmap(fromImagePath, true);
      bitmap = rotateBitmap(fromImagePath, bitmap, miniDegree);
      // rotateBitmap returns null when the cache yields null, so nothing is saved then.
      if (bitmap != null) BitmapSaver.saveJpeg(bitmap, toImagePath);

    } else {
      if (!fromImagePath.equals(toImagePath)) {
        FileIoUtils.copyFile(fromImagePath, toImagePath);
      }
    }

  }

  /**
   * Returns the input unchanged for a null key or bitmap or a zero angle. Otherwise it passes
   * width × height × 2 to reserveMemory before allocating the rotated copy (1,600,000 for
   * 1000×800), then caches the copy under key.
   */
  public static Bitmap rotateBitmap(String key, Bitmap bitmap, int degree) {
    if (null == key || null == bitmap || degree == 0) return bitmap;
    Matrix matrix = new Matrix();
    matrix.setRotate(degree);
    ImageCache.getInstance().reserveMemory(bitmap.getWidth() * bitmap.getHeight() * 2);
    Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    ImageCache.getInstance().putBitmap(key, finalBitmap);
    return finalBitmap;
  }
}
