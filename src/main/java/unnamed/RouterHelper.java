/*
 * Routes a link through UrlRouter3 with no SDK class name and no path parsing, then unwraps the
 * result by type: an ObjectResult, a TaskResult, or an Intent to start.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class RouterHelper {
    public static ObjectResult routeObject(Context context, String link, Object data) {
        RouteResponse response = UrlRouter3.route(context, link, data);
        if (!response.handled)
            return null;
        // Null means either that the link was unhandled or that its processor returned another
        // result type; callers cannot tell which.
        return response.result instanceof ObjectResult ? ((ObjectResult) response.result) : null;
    }

    public static TaskResult routeTask(Context context, String link, Object data) {
        RouteResponse response = UrlRouter3.route(context, link, data);
        if (!response.handled)
            return null;
        return response.result instanceof TaskResult ? ((TaskResult) response.result) : null;
    }

    /**
     * @return < 0 can't handle, 0 the action invisible in current setting, 1 start OK
     */
    public static int startIntent(Context context, String link, Object data) {
        RouteResponse response = UrlRouter3.route(context, link, data);
        if (!response.handled)
            return -1;
        if (response.result instanceof IntentResult) {
            // Any other result type, DefaultResult included, counts as handled but not started and
            // gives 0.
            context.startActivity(((IntentResult) response.result).intent);
            return 1;
        }
        return 0;
    }

    /**
     * @return < 0 can't handle, 0 the action invisible in current setting, 1 start OK
     */
    public static int startIntentForResult(Activity context, String link, Object data, int requestCode) {
        RouteResponse response = UrlRouter3.route(context, link, data);
        if (!response.handled)
            return -1;
        if (response.result instanceof IntentResult) {
            // Works like startIntent, but starts through the Activity so that its onActivityResult
            // receives requestCode.
            context.startActivityForResult(((IntentResult) response.result).intent, requestCode);
            return 1;
        }
        return 0;
    }
}
