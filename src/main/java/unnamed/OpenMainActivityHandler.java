/*
 * Handles a JS bridge call by starting CreditCardMgrMainActivity from the host's Android context,
 * then answers the JS side with an empty string; the payload isn't read.
 */
package unnamed;

import android.content.Intent;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.lanrovan.creditcardmgr.app.activity.CreditCardMgrMainActivity;

import org.json.JSONObject;

/**
 * JS调用Native函数，启动主Activity
 *
 */
public class OpenMainActivityHandler implements JsCallHandler {
    @Override
    public void handle(WacWebViewContext context, JSONObject payload, JsResponseCallback callback) {
        Intent intent = new Intent(context.getHost().getAndroidContext(), CreditCardMgrMainActivity.class);
        context.getHost().getAndroidContext().startActivity(intent);
        // The empty reply is sent right after startActivity, without waiting for the activity to
        // open.
        callback.callback("");
    }
}
