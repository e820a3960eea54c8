/*
 * Routes a link and returns -1 if it is unhandled, 1 if the result is DefaultResult (for example a
 * null processor result), and otherwise 0.
 */
package unnamed;

import android.content.Context;

@Deprecated
public class LegacyLinkChecker {

    public static int isHandledByDefault(Context context, String link, Object data) {
        RouteResponse response = UrlRouter3.route(context, link, data);
        if (!response.handled)
            return -1;
        if (response.result instanceof DefaultResult)
            return 1;
        return 0;
    }

}
