package unnamed;

import android.graphics.Bitmap;

/** Readies a forum picture for its file: scaled down to at most 1280 pixels a side. */
public final class BitmapHelper {
    private BitmapHelper() {
    }

    public static Bitmap prepare(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= 1280) {
            return bitmap;
        }
        float scale = 1280f / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
