package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * DensityUtils plus the screen size; screenHeight holds the last height read.
 */
public class DensityUtil extends DensityUtils {
    public static int screenHeight;

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        return screenHeight;
    }
}
