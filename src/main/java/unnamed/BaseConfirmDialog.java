/*
 * A confirmation dialog that shows an optional title, a message and either a cancel/confirm pair
 * or a single confirm button, and reports taps to a ConfirmListener. The constructor inflates the
 * layout, looks up every view, wires the three buttons to this class's onClick, and then applies
 * the title, content and layout choices in a fixed order. Setters can change texts, colours and
 * the divider height after construction. Each button tap notifies the listener, if one is set, and
 * then dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.R;

public class BaseConfirmDialog extends BaseDialog implements View.OnClickListener {
    private final LayoutInflater inflater;
    private ConfirmListener listener;
    private TextView titleText;
    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;
    private TextView confirmLonelyText;
    private LinearLayout contentLayout;
    private View lonelyLayout;
    private View happyLayout;
    private View divider;

    /**
     * Passing true for flag switches to the single-button layout and needs a context that is an
     * Activity, because the content colour is read through a cast to Activity.
     */
    public BaseConfirmDialog(Context context, String title, String content, boolean flag) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dig_base);
        titleText = (TextView) findViewById(com.sdkhuabeilogin.R.id.tvTitle);
        contentText = (TextView) findViewById(R.id.tvContent);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        confirmText = (TextView) findViewById(com.sdkebanklogin.R.id.tvConfime);
        confirmLonelyText = (TextView) findViewById(com.sdkebanklogin.R.id.tvConfimeLonely);
        lonelyLayout = findViewById(R.id.llLonely);
        happyLayout = findViewById(R.id.llHappy);
        divider = findViewById(com.sdkebanklogin.R.id.dig_divider);

        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        confirmLonelyText.setOnClickListener(this);

        // Overrides the cancelable setting made by BaseDialog, so the back key does not close this
        // dialog.
        setCancelable(false);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // Asks for the dialog window to span the whole width of the default display.
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        // setTitleText makes the title and divider visible, so the empty-title check further down
        // must run after it; with a null or empty title both end up hidden.
        setTitleText(title);
        setContentText(content);
        if (flag) {
            // Single-button layout instead of the cancel/confirm pair
            ViewUtils.hide(happyLayout);
            ViewUtils.show(lonelyLayout);
            setContentColor(((Activity) context).getResources().getColor(com.jalvotra.creditcard.R.color.black_deep));
        }
        if (StringUtils2.isNullOrEmpty(title)) {
            ViewUtils.hide(titleText);
            ViewUtils.hide(divider);
        }
    }

    public void setContentColor(int color) {
        contentText.setTextColor(color);
    }

    public void setContentText(String content) {
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
    }

    /**
     * The height is given in dp and converted to pixels through DimenUtils; nothing happens if the
     * layout has no divider view.
     */
    public void setDividerHeight(float height) {
        if (divider != null) {
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            params.height = DimenUtils.dpToPx(getContext(), height);
            divider.setLayoutParams(params);
        }
    }

    /**
     * Also shows the divider, which setTitleVisible does not touch, so hiding the title with
     * setTitleVisible(false) leaves the divider on screen.
     */
    public void setTitleText(String str) {
        titleText.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        titleText.setText(str);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Like setContentText, but takes a string resource id; either call makes the content view
     * visible again.
     */
    public void setContentResId(int resId) {
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(resId);
    }

    public void setCancelTextRes(int resId) {
        cancelText.setText(resId);
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    public void setConfirmTextRes(int resId) {
        confirmText.setText(resId);
    }

    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    /**
     * Sets the label of the single button shown in the one-button layout; setConfirmText changes
     * the button of the two-button layout instead.
     */
    public void setConfirmLonelyText(String text) {
        confirmLonelyText.setText(text);
    }

    /**
     * Each of the three buttons notifies the listener, when one is set, and then dismisses the
     * dialog; taps on any other view do nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.tvCancel) {
            switch (id) {
                case com.sdkebanklogin.R.id.tvConfime:
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                    break;
                case com.sdkebanklogin.R.id.tvConfimeLonely:
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                    break;
            }
        } else {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * Receives button taps; the dialog is dismissed right after the callback returns.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
