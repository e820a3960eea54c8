package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Decoded pictures by file path, kept while memory allows.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String path) {
        return getBitmap(path, false);
    }

    /**
     * Decodes the file when it is not cached; fitScreen scales it down to at most 1280 pixels a
     * side.
     */
    public Bitmap getBitmap(String path, boolean fitScreen) {
        String key = fitScreen ? path + "#fit" : path;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (fitScreen) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int longest = Math.max(options.outWidth, options.outHeight);
                int sample = 1;
                while ((longest + sample - 1) / sample > 1280) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
                options.inJustDecodeBounds = false;
            }
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public void putBitmap(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
        cache.remove(path + "#fit");
    }

    public void clearCache() {
        cache.evictAll();
    }

    /**
     * Drops the least recently used pictures until bytes more fit.
     */
    public void reserveMemory(int bytes) {
        cache.trimToSize(Math.max(0, cache.maxSize() - bytes));
    }

    public void remove(String path) {
        cache.remove(path);
        cache.remove(path + "#fit");
    }

    public Bitmap get(String path) {
        return getBitmap(path, false);
    }

    public Bitmap get(String path, boolean fitScreen) {
        return getBitmap(path, fitScreen);
    }

    /**
     * The avatar file at path was rewritten: its old picture is dropped.
     */
    public void updateAvatarPath(String path) {
        remove(path);
    }
}
