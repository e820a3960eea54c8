package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide under the name the views use: with(context) starts a Glide request.
 */
public class ImageLoader3 {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
