/*
 * Posts a FlagHolder on the app event bus only when the JS payload's resultValue is 0.
 */
package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONObject;

public class ResultCheckHandler implements JsCallHandler {
    @Override
    public void handle(WacWebViewContext context, JSONObject payload, final JsResponseCallback callback) {
        // A null payload or a missing key gives -1, so nothing is posted.
        int resultValue = payload != null ? payload.optInt("resultValue", -1) : -1;
        if (resultValue == 0) {
            AppGlobals.getAppEventBus().post(new FlagHolder());
        }
    }
}
