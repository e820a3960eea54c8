/*
 * Loads images from URLs into ImageViews through one shared Volley ImageLoader, backed by the
 * default request queue and a shared image cache. The view is held only weakly. If the view is
 * collected before the response arrives, nothing is set, and error responses are ignored.
 */
package com.android.wacai.webview.utils;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.cache.WacImageCache;

import java.lang.ref.WeakReference;

public class WvImageManager {
    private static WvImageManager INSTANCE = new WvImageManager();
    private ImageLoader mImageLoader = new ImageLoader(VolleyTools.getDefaultRequestQueue(), WacImageCache.getInstance());

    public static WvImageManager getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, String url) {
        // The weak reference keeps a pending request from holding the view in memory.
        final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(view);
        mImageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                if (imageContainer.getBitmap() != null && viewRef.get() != null) {
                    viewRef.get().setImageBitmap(imageContainer.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }
}
