package unnamed;

import android.content.Context;

/**
 * DimenUtils under the names the SDK pages use.
 */
public class DensityUtils extends DimenUtils {

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }
}
