package unnamed;

import android.app.Activity;

public final class UrlOpener {
    private UrlOpener() {
    }

    /** Opens a web page through the app's router. */
    public static void open(Activity activity, String url) {
        UrlRouter.with(activity).open(url, activity, new WaxDoneCallback());
    }
}
