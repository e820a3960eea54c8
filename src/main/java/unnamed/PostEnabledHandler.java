/*
 * Each JS call posts a new FlagHolder on the app event bus, with its flag false from the no-arg
 * constructor; the payload isn't read.
 */
package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONObject;

public class PostEnabledHandler implements JsCallHandler {
    @Override
    public void handle(WacWebViewContext context, JSONObject payload, final JsResponseCallback callback) {
        AppGlobals.getAppEventBus().post(new FlagHolder());
    }
}
