package unnamed;

import android.util.Log;

/**
 * Page-view statistics. The analytics service is not part of this project: the page times are
 * only logged.
 */
public class PageStatsHelper {
    public static void onPageStart(String pageName) {
        Log.d("PageStats", "start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d("PageStats", "end " + pageName);
    }
}
