package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide's SimpleTarget under the name the card views use: told when the image has loaded or failed.
 */
public abstract class BitmapTarget<T> extends SimpleTarget<T> {
}
