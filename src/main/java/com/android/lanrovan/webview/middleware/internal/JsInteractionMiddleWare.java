/*
 * Shows JavaScript alert, confirm and prompt dialogs with CustomPopupDialog. Each handler shows
 * its dialog, stops the chain and returns true, so no later middleware sees these calls.
 */
package com.android.lanrovan.webview.middleware.internal;

import android.widget.EditText;

import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WacJsResult;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.widget.CustomPopupDialog;

public class JsInteractionMiddleWare extends LifeCycleMiddleWareEx {

    @Override
    public boolean onJsAlert(WacWebViewContext context, String url, String message, WacJsResult result, Stop stop) {
        CustomPopupDialog dialog = new CustomPopupDialog(context.getHost().getAndroidContext());
        dialog.setTitle(R.string.webv_txtAlertTitleInfo);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.webv_txtSure, null);
        dialog.show();
        // The alert is confirmed at once, before any tap, so the page is released while the dialog
        // is still on screen.
        result.confirm();
        stop.stop();
        return true;
    }

    @Override
    public boolean onJsConfirm(WacWebViewContext context, String url, String message, WacJsResult result, Stop stop) {
        CustomPopupDialog dialog = new CustomPopupDialog(context.getHost().getAndroidContext());
        dialog.setTitle(R.string.webv_txtAlertTitleInfo);
        dialog.setMessage(message);
        // The confirm result is set only from a button: the positive one confirms, the negative
        // one cancels.
        dialog.setPositiveButton(R.string.webv_txtSure, (dialog1, which) -> {
            result.confirm();
        });

        dialog.setNegativeButton(R.string.webv_txtCancel, (dialog12, which) -> {
            result.cancel();
        });
        dialog.show();
        stop.stop();
        return true;
    }

    @Override
    public boolean onJsPrompt(WacWebViewContext context, String url, String message, String defaultValue, final WacJsResult result, Stop stop) {
        WebViewHost host = context.getHost();

        CustomPopupDialog dialog = new CustomPopupDialog(host.getAndroidContext());
        dialog.setTitle(R.string.webv_txtAlertTitleInfo);
        dialog.setMessage(message);
        // The field is single-line and starts with the page's default value; the positive button
        // returns its current text, and the negative one cancels with no value.
        final EditText editText = new EditText(host.getAndroidContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        dialog.setExpansionView(editText);
        dialog.setPositiveButton(R.string.webv_txtSure, (dialog1, which) -> {
            result.confirmWithResult(editText.getText().toString());
        });
        dialog.setNegativeButton(R.string.webv_txtCancel, (dialog12, which) -> {
            result.cancel();
        });
        dialog.show();
        // The chain stops before the user answers; the result is set later from the button
        // listeners.
        stop.stop();
        return true;
    }
}
