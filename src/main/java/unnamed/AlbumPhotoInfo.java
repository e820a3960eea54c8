package unnamed;

import android.graphics.Bitmap;

/**
 * A picture to crop and the width-to-height ratio of the crop frame.
 */
public interface AlbumPhotoInfo {
    Bitmap getBitmap();

    float getRatioOfWidth();
}
