/*
 * Handles a JS call that sets the host's custom back behaviour. When the payload's "data" is true,
 * back answers the JS callback and returns true; otherwise back returns false without answering.
 */
package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

//自定义返回行为处理
public class CustomBackHandler implements JsCallHandler {
    @Override
    public void handle(final WacWebViewContext context, JSONObject payload, final JsResponseCallback callback) {
        try {
            // getBoolean throws JSONException if "data" is missing or isn't a boolean; the trace
            // is printed and no back function is set.
            if (payload.getBoolean("data")) {
                //返回有回调
                context.getHost().customBackFunction(new CustomBackCallable() {
                    @Override
                    public Object call() {
                        callback.callback("");
                        return true;
                    }
                });

            } else {
                //返回无回调
                context.getHost().customBackFunction(new CustomBackCallable() {
                    @Override
                    public Object call() {
                        return false;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
