package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanrovan.lib.wacvolley.VolleyTools;

/** Loads web images into Volley image views, with a small memory cache. */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    private final ImageLoader imageLoader;

    private ImageLoaderHelper() {
        final LruCache<String, Bitmap> cache = new LruCache<>(32);
        imageLoader = new ImageLoader(VolleyTools.getDefaultRequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void loadImage(NetworkImageView view, String url) {
        view.setImageUrl(url, imageLoader);
    }
}
