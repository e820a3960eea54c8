/*
 * Reports page-load errors to two analytics trackers as "description:currentUrl" and then always
 * lets the middleware chain continue.
 */
package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpErrorReporter implements IOnWebViewPageFinish {

    @Override
    public void onPageFinished(WacWebViewContext context, WebError error, Stop stop, Next next) {
        if (error != null) {
            SkylineTracker.trackEventWithProps("HTTP_ERRORURL", wrapAsJson(error.getDescription() + ":" + context.getWebView().getCurrentUrl()));
            Analytics2.trackEventWithLabel("HTTP_ERRORURL",error.getDescription() + ":" + context.getWebView().getCurrentUrl());
        }
        // Called whether or not there was an error, so later handlers still see every page finish.
        next.next();
    }
    /**
     * Wraps str as {"str": str} for trackEventWithProps, and returns null when put throws
     * JSONException.
     */
    public static JSONObject wrapAsJson(String str){
        try {
            return new JSONObject().put("str", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
