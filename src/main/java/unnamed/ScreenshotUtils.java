/*
 * Captures the visible part of an activity window as a bitmap, and stamps a text watermark near
 * its bottom-right corner. The result is written as a JPEG to external storage when mounted, or to
 * app-private storage otherwise. drawWatermark returns a new bitmap and leaves the source
 * untouched, so the caller still owns the bitmap it passed in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalvotra.creditcard.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {

    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Needs a laid-out view; a width or height of 0 makes createBitmap throw.
        Bitmap ret = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        view.draw(canvas);

        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // Crops to the visible display frame from its top edge, dropping the area above it such as
        // the status bar; x starts at 0.
        Bitmap result = Bitmap.createBitmap(ret, 0, frame.top, frame.width(), frame.height());
        // The full-window copy is freed once the cropped copy exists.
        ret.recycle();
        return result;
    }

    public static boolean saveWatermarkedBitmap(Bitmap bitmap, Context context, String fileName) {
        if (bitmap == null || context == null) {
            throw new RuntimeException("Helper.saveBitmap met null point");
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Paint paint = new Paint();
        Rect bounds = new Rect();
        String watermark = "watermark.example";
        // Sized in scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(14 * dm.scaledDensity);
        paint.setColor(context.getResources().getColor(R.color.securityTxtColorGray));
        paint.setAntiAlias(true);
        paint.getTextBounds(watermark,
                0, watermark.length(), bounds);

        // The text ends 5dp from the right edge, and its baseline sits its own height plus 10dp
        // above the bottom. For a 1080-pixel-wide image at density 3 and a 300-pixel text width, x
        // = 1080 - 15 - 300 = 765.
        bitmap = drawWatermark(bitmap, watermark,
                bitmap.getWidth() - 5 * dm.density - bounds.width(), bitmap.getHeight() -
                        bounds.height() - 10 * dm.density, 0, 0, paint);

        boolean success = true;
        FileOutputStream fos = null;
        try {

            if (MediaStorageHelper.isExternalStorageMounted()) {
                File file = MediaStorageHelper.getOrCreateFile(context, fileName);
                fos = new FileOutputStream(file);
            } else {
                fos = context.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            // success turns false only when the file cannot be opened.
            success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    public static Bitmap drawWatermark(Bitmap src, String watermark,
                                        float x, float y, float wmLeft, float wmTop, Paint paint) {
        if (src == null) {
            return null;
        }
        if (watermark == null) {
            return src;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        // The new bitmap has the source's size and config; the source is drawn at (wmLeft, wmTop)
        // and the text on top.
        Bitmap bitmap = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas cv = new Canvas(bitmap);
        cv.drawBitmap(src, wmLeft, wmTop, null);
        cv.drawText(watermark, x, y, paint);
        return bitmap;
    }
}
