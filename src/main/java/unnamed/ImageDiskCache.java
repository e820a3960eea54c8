/*
 * Two-level image cache for Volley's ImageLoader: bitmaps live in a memory LRU sized to one eighth
 * of the VM's maximum heap, backed by JPEG files in the app cache directory named by a hash of the
 * key. Reads check memory first and then disk, moving decoded files into memory. Writes store to
 * both levels only when the key is not already cached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存
 */
public class ImageDiskCache implements ImageLoader.ImageCache {
    /**
     * Static, so it is shared through the single instance that getInstance creates lazily.
     */
    private static LruCache<String, Bitmap> memoryCache;
    private static ImageDiskCache instance;

    private ImageDiskCache() {
        // 实例化LruCache，用来进行图片内存缓存管理
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // For example, a 256 MB maximum heap gives a 32 MB budget, counted in bytes because sizeOf
        // returns each bitmap's row bytes times its height.
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static ImageDiskCache getInstance() {
        if (instance == null) {
            instance = new ImageDiskCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            String path = AppContext.getContext().getCacheDir() + "/" + SignUtil.hash(key);
            File file = new File(path);
            if (file.exists()) {
                BufferedInputStream bin = null;
                try {
                    bin = new BufferedInputStream(new FileInputStream(file));
                    bitmap = BitmapFactory.decodeStream(bin);
                    // 文件无法解码时不放入内存缓存
                    if (bitmap != null) {
                        memoryCache.put(key, bitmap);
                    }
                    return bitmap;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (bin != null) {
                        try {
                            bin.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // The check goes through getBitmap, so an entry found only on disk also counts as present
        // and is loaded into memory instead of being written again.
        if (getBitmap(key) == null) {
            memoryCache.put(key, bitmap);
            BufferedOutputStream bos = null;
            try {
                String path = AppContext.getContext().getCacheDir() + "/" + SignUtil.hash(key);
                bos = new BufferedOutputStream(new FileOutputStream(path));
                // JPEG has no alpha channel, so any transparency in the bitmap is lost in the disk
                // copy.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } catch (FileNotFoundException ignored) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
