package com.lanrovan.lib.wacvolley.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The images of Volley's ImageLoader, kept in memory up to an eighth of the heap.
 */
public class WacImageCache implements ImageLoader.ImageCache {

    private static WacImageCache sInstance;

    private final LruCache<String, Bitmap> cache;

    private WacImageCache() {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized WacImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new WacImageCache();
        }
        return sInstance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
