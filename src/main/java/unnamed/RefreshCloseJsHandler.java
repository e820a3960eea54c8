/*
 * Handles a JS call by returning a need_refresh flag to whatever started the hosting activity,
 * then closing that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONObject;

/**
 * 返回need_refresh结果并关闭当前页面
 */
public class RefreshCloseJsHandler implements JsCallHandler {
    @Override
    public void handle(WacWebViewContext wacWebViewContext, JSONObject jsonObject, JsResponseCallback jsResponseCallback) {

        boolean needRefresh = false;
        // A missing argument object and a missing key both give false.
        if (jsonObject != null) {
            needRefresh = jsonObject.optBoolean("need_refresh", false);
        }
        Intent data = new Intent();
        data.putExtra("need_refresh", needRefresh);

        // The result is set before finish so it is delivered when the activity closes.
        wacWebViewContext.getHost().getAndroidContext().setResult(Activity.RESULT_OK, data);

        wacWebViewContext.getHost().getAndroidContext().finish();
    }
}
