package unnamed;

import android.app.Activity;

/** Hands an app link (lanrovan://...) a finance page met to the app's link routes. */
public class UrlHandler {
    private final Activity activity;
    private final String url;

    public UrlHandler(Activity activity, String url, boolean fromWeb, int requestCode) {
        this.activity = activity;
        this.url = url;
    }

    /** True when a route took the link. */
    public boolean execute() {
        return UrlRouter3.route(activity, url, null).handled;
    }
}
