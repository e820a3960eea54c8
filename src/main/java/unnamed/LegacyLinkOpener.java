package unnamed;

import android.content.Context;

@Deprecated
public class LegacyLinkOpener {

    /**
     * @return < 0 can't handle, 0 the action invisible in current setting, 1 start OK
     */
    public static int openLink(Context context, String link, Object data, boolean parsePath) {
        // With parsePath true, the full path key is matched instead of the host alone, as
        // extractKey builds it.
        RouteResponse response = UrlRouter3.route(context, link, data, parsePath);
        if (!response.handled)
            return -1;
        if (response.result instanceof IntentResult) {
            context.startActivity(((IntentResult) response.result).intent);
            return 1;
        }
        return 0;
    }

    /**
     * @return < 0 can't handle, 0 the action invisible in current setting, 1 start OK
     */
    public static int openLink(Context context, String link, Object data) {
        // Host-only matching, the same as UrlRouter3.route without parsePath.
        return openLink(context, link, data, false);
    }

}
