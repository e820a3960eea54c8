/*
 * Prepares an app folder on external storage and files inside it, and crops bitmaps to a centred
 * circle. getOrCreateFile goes through ensureAppDirectory and ensureDirectory, which proceed only
 * when checkStorageState reports mounted storage. For the other listed states, checkStorageState
 * shows a toast describing the problem and returns false.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.lanrovan.android.R;

import java.io.File;
import java.io.IOException;

public class MediaStorageHelper {
    public static String photosPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/acme/.attachments/.photos";

    public static String appPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/acme";

    /**
     * Read-only media does not count.
     */
    public static boolean isExternalStorageMounted() {
        boolean canUse = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            canUse = true;
        }

        return canUse;
    }

    public static File getOrCreateFile(Context context, String fileName) {
        boolean dirReady = ensureAppDirectory(context);
        if (!dirReady) {
            return null;
        }

        // appPath is computed once when the class loads, so it reflects the storage root at that
        // time.
        File file = new File(appPath, fileName);
        if (file.exists()) {
            return file;
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            // An existing file is returned as is; an IOException during creation yields null.
            file = null;
        }

        return file;
    }

    public static boolean ensureAppDirectory(Context context) {
        return ensureDirectory(context, appPath);
    }

    public static boolean ensureDirectory(Context context, String dirPath) {
        boolean canUse = false;
        if (!checkStorageState()) {
            return canUse;
        }

        File dir = new File(dirPath);
        // The return value reflects only the storage state. mkdirs is attempted when the folder is
        // absent.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        canUse = true;

        return canUse;
    }

    public static boolean checkStorageState() {
        boolean available = false;

        String dir = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(dir)) {
            available = true;
            return available;
        }

        // states and messages are parallel arrays: the state at index i is announced with the
        // message at index i, so a read-only mount shows the last message. A state not in the list
        // returns false without a toast.
        String[] states = {Environment.MEDIA_SHARED, Environment.MEDIA_UNMOUNTED, Environment.MEDIA_UNMOUNTABLE,
                Environment.MEDIA_BAD_REMOVAL, Environment.MEDIA_REMOVED, Environment.MEDIA_NOFS, Environment.MEDIA_CHECKING,
                Environment.MEDIA_MOUNTED_READ_ONLY};
        int[] messages = {R.string.Alert_MEDIA_SHARED,
                R.string.Alert_MEDIA_UNMOUNTED,
                R.string.Alert_MEDIA_UNMOUNTABLE,
                R.string.Alert_MEDIA_BAD_REMOVAL,
                R.string.Alert_MEDIA_REMOVED,
                R.string.Alert_MEDIA_NOFS,
                R.string.Alert_MEDIA_CHECKING,
                R.string.Alert_MEDIA_MOUNTED_READ_ONLY};


        // The loop stops at the first match, so at most one toast is shown per call.
        for (int i = 0; i < states.length; i++) {
            if (dir.equalsIgnoreCase(states[i])) {
                ToastUtils.showToastRes(AppGlobals.getContext(), messages[i]);
                break;
            }
        }

        return available;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float roundPx;
        int top;
        int bottom;
        int left;
        int right;

        // For a 200×100 bitmap this gives left 50, right 150, top 0, bottom 100 and radius 50, so
        // the centred 100×100 square becomes the circle.
        if (bitmapWidth > bitmapHeight) {

            top = 0;
            bottom = bitmapHeight;
            left = (bitmapWidth - bitmapHeight) / 2;
            right = left + bitmapHeight;
            // Integer division floors the radius, so a height of 101 gives 50.
            roundPx = bitmapHeight / 2;
        } else if (bitmapHeight > bitmapWidth) {
            left = 0;
            right = bitmapWidth;

            top = (bitmapHeight - bitmapWidth) / 2;
            bottom = top + bitmapWidth;
            roundPx = bitmapWidth / 2;
        } else {
            left = 0;
            top = 0;
            right = bitmapWidth;
            bottom = bitmapHeight;
            roundPx = bitmapWidth / 2;
        }

        // The output keeps the source's full size, and pixels outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        // Only the alpha of this round shape matters for the next step; the grey colour itself
        // does not show.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rect as both source and destination keeps the cropped pixels in place.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
