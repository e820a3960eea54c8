package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice of the older card pages: an icon, a heading, an optional message and a cancel and a
 * confirm button (or the confirm button alone). Each button closes the dialog, then tells the
 * DialogClickListener and the ActionDialogCallback (confirm: onConfirmClick / onRetry).
 */
public class ActionDialog extends Dialog {
    private final TextView messageView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private DialogClickListener clickListener;
    private ActionDialogCallback callback;

    public ActionDialog(Context context, int iconRes, CharSequence message, String title) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        content.addView(icon);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        setMessage(message);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = button(context, context.getString(android.R.string.cancel), buttons);
        confirmButton = button(context, context.getString(android.R.string.ok), buttons);
        content.addView(buttons);
        setContentView(content);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirmClick();
                }
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
    }

    private static TextView button(Context context, String text, LinearLayout row) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The dialog as built: both buttons. */
    public void prepare() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setSingleButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void setButtonText(String text) {
        confirmButton.setText(text);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.clickListener = listener;
    }

    public void setCallback(ActionDialogCallback callback) {
        this.callback = callback;
    }
}
