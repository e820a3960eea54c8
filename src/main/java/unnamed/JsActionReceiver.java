package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvotra.financessdk.app.activity.AdDialogActivity;

/** The advert page's answer to the finance web pages' script actions: whether back closes the page, and going back. */
public class JsActionReceiver extends BroadcastReceiver {
    private final AdDialogActivity activity;

    public JsActionReceiver(AdDialogActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("lanrovan_finance_web_js_action_type");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("lanrovan_finance_web_js_action_set_close".equalsIgnoreCase(action)) {
            activity.setBackDisabled(intent.getBooleanExtra("lanrovan_finance_web_js_action_value", false));
        } else if ("lanrovan_finance_web_js_action_go_back".equalsIgnoreCase(action) && activity.webView != null) {
            activity.webView.goBack();
        }
    }
}
