/*
 * Receives either a chosen photo's path and bitmap, or a cancellation.
 */
package unnamed;

import android.graphics.Bitmap;

public interface PhotoCallback {
    public void onPhotoReady(String path, Bitmap bitmap);
    public void onCancel();
}
