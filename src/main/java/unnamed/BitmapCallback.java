package unnamed;

import android.graphics.Bitmap;

/**
 * 框架内部使用的获取Bitmap回调
 */

public interface BitmapCallback {
    /**
     * 获取图片成功
     *
     * @param bitmap 获取的图片
     */
    void onBitmapLoaded(Bitmap bitmap);

    /**
     * 获取图片失败
     *
     * @param error 错误
     */
    void onLoadFailed(Throwable error);
}
