/*
 * Builds a full-width modal dialog from the er_dig_base layout with a title, a message and
 * confirm/cancel buttons. It tells a ConfirmDialogListener which button was tapped and then
 * dismisses itself. The constructor binds the views, fills in the title and message, and chooses
 * between two button layouts. The setters can change texts and colors afterwards; confirm text
 * goes to both confirm buttons, so it is right whichever layout is showing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.sdkemaillogin.R;

/**
 * 确认对话框，点击按钮后自动消失
 */

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private LinearLayout contentLayout;

    private TextView confirmButton;
    private TextView cancelButton;
    private TextView confirmLonelyButton;

    private View lonelyLayout;
    private View happyLayout;
    private View divider;

    private final LayoutInflater inflater;

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContent(String contentStr) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(contentStr);
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
    }

    public void setConfirmText(int resId) {
        confirmButton.setText(resId);
        confirmLonelyButton.setText(resId);
    }

    public void setCancelText(CharSequence text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
        confirmLonelyButton.setText(text);
    }

    /**
     * Always makes the title and divider visible; the constructor hides them again when the title
     * passed in is null.
     */
    public void setTitleText(String titleText) {
        titleView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        titleView.setText(titleText);
    }

    public ConfirmDialog(Context context, String titleText, String conentText, boolean isNewHappyStyle) {

        super(context, R.style.er_BaseDialog);
        // setCancelable is called again further down with false and the later call wins, so the
        // back key does not close the dialog. Touches outside are ignored as well.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.er_dig_base);

        // 绑定控件
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        confirmButton = (TextView) findViewById(R.id.tvConfime);
        confirmLonelyButton = (TextView) findViewById(R.id.tvConfimeLonely);

        lonelyLayout = findViewById(R.id.llLonely);
        happyLayout = findViewById(R.id.llHappy);

        divider = findViewById(R.id.dig_divider);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 注册按钮的点击事件
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmLonelyButton.setOnClickListener(this);

        setCancelable(false);

        // The window width is set to the full pixel width of the default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        getWindow().getAttributes().width = display.getWidth();
        setTitleText(titleText);
        setContent(conentText);

        // The new style swaps the happy layout for the lonely one and darkens the message text.
        // The context must be an Activity here, or the cast throws ClassCastException.
        if (isNewHappyStyle) {
            ViewUtil.hide(happyLayout);
            ViewUtil.show(lonelyLayout);
            setContentColor(((Activity) context).getResources().getColor(R.color.er_text_black));
        }

        if (titleText == null) {
            ViewUtil.hide(titleView);
            ViewUtil.hide(divider);
        }

    }

    /**
     * Optional; when it is null, button taps still dismiss the dialog.
     */
    private ConfirmDialogListener listener;

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called before dismiss, so it runs while the dialog is still showing. Both
     * confirm buttons map to onConfirm.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            if (listener != null) {
                listener.onCancel();
            }
            this.dismiss();
        } else if (id == R.id.tvConfime) {
            if (listener != null) {
                listener.onConfirm();
            }
            this.dismiss();
        } else if (id == R.id.tvConfimeLonely) {
            if (listener != null) {
                listener.onConfirm();
            }
            this.dismiss();
        }
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
