/*
 * Turns JavaScript alert, confirm and prompt calls in a WebView into native AlertDialogs, and
 * finishes the host Activity when the page closes its window. A prompt whose message is a JSON
 * object with a "method" key is passed to the parent class unchanged. Any other prompt is shown as
 * a text-entry dialog. The remaining overrides only call super.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanrovan.android.loginregistersdk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogWebChromeClient extends CustomWebChromeClient {

    /**
     * May be null; onCloseWindow checks before finishing.
     */
    private Activity activity;

    public DialogWebChromeClient(final String jsFuncName, Class jsResCls, Activity activity) {
        super(activity, jsFuncName, jsResCls);
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // A window close from the page ends the whole Activity, not just the WebView.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The parent's return value is ignored; this method always reports the alert as handled.
        super.onJsAlert(view, url, message, result);
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle(R.string.lr_txtAlertTitleInfo);
        b.setMessage(message);
        b.setPositiveButton(R.string.lr_txtSure, null);
        b.show();
        // The alert is confirmed straight away, before the user taps anything, so the page's
        // script resumes while the dialog is still on screen.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        super.onJsConfirm(view, url, message, result);
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle(R.string.lr_txtAlertTitleInfo);
        b.setMessage(message);
        // Every way out of the dialog settles the JsResult: OK confirms, while Cancel and a back
        // or outside dismissal both cancel, so the page is never left waiting for an answer.
        b.setPositiveButton(R.string.lr_txtSure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.setNegativeButton(R.string.lr_txtCancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });

        b.show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        try {
            // A message such as {"method":"x"} passes these checks. Plain text, or JSON without a
            // "method" key, throws JSONException and falls through to the dialog branch.
            JSONObject object = new JSONObject(message);
            object.getString("method");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } catch (JSONException e) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle(R.string.lr_txtAlertTitleInfo);
            b.setMessage(message);
            // The field starts with the page's default value, and OK returns whatever text it
            // holds when tapped.
            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            b.setView(et);
            b.setPositiveButton(R.string.lr_txtSure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(et.getText().toString());
                }
            });
            b.setNegativeButton(R.string.lr_txtCancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing with back or a tap outside answers the prompt as cancelled, the
                    // same as the Cancel button.
                    result.cancel();
                }
            });
            b.show();
            return true;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }
}
