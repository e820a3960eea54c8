/*
 * Shows a non-cancelable confirmation dialog built from the cb_dig_base layout. It has a title, a
 * text body, and either a cancel/confirm pair or, in alert mode, a single confirm button. Every
 * button reports to the optional ConfirmListener and then dismisses the dialog. The constructor
 * wires the views and applies the initial title and content; the setters change the texts
 * afterwards.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdkcreditbaseui.R;

public class ConfirmDialog3 extends Dialog implements View.OnClickListener {
    private TextView lonelyConfirmButton;
    private ConfirmListener listener;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView contentView;
    private LinearLayout contentContainer;
    private TextView titleView;
    /**
     * The two-button row is shown by default; alert mode hides it and shows lonelyContainer
     * instead.
     */
    private View happyContainer;
    private View lonelyContainer;
    private final LayoutInflater inflater;
    private View dividerView;

    public ConfirmDialog3(Context context, String title, String content, boolean isAlert) {
        super(context, R.style.CBBaseDialog);
        setContentView(R.layout.cb_dig_base);

        titleView = ((TextView) findViewById(R.id.tvTitle));
        contentView = ((TextView) findViewById(R.id.tvContent));
        contentContainer = ((LinearLayout) findViewById(R.id.llContent));
        cancelButton = ((TextView) findViewById(R.id.tvCancel));
        confirmButton = ((TextView) findViewById(R.id.tvConfime));
        lonelyConfirmButton = ((TextView) findViewById(R.id.tvConfimeLonely));
        lonelyContainer = findViewById(R.id.llLonely);
        happyContainer = findViewById(R.id.llHappy);
        dividerView = findViewById(R.id.dig_divider);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        lonelyConfirmButton.setOnClickListener(this);

        // With cancelable off, the back key does not close the dialog; only the buttons do.
        setCancelable(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the window's width attribute to the full width of the default display.
        params.width = d.getWidth();

        setTitle(title);
        setContent(content);

        if (isAlert) {
            ViewUtil.hide(happyContainer);
            ViewUtil.show(lonelyContainer);
            // Alert mode casts the context to Activity, so it must be an Activity when isAlert is
            // true.
            setContentColor(((Activity) context).getResources().getColor(R.color.cb_txt_black));
        }

        // This runs after setTitle, which makes the title and divider visible, so an empty title
        // ends with both hidden.
        if (StringUtils3.isEmpty(title)) {
            ViewUtil.hide(titleView);
            ViewUtil.hide(dividerView);
        }
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContent(String content) {
        // Forces the body visible, so content set later shows even if the layout hides it.
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
    }

    /**
     * Converts the height from dp to pixels for this context, and does nothing when the layout has
     * no divider view.
     */
    public void setDividerHeight(float heightDp) {
        if (dividerView == null) {
            return;
        }

        ViewGroup.LayoutParams params = dividerView.getLayoutParams();
        params.height = DensityUtil.dp2px(getContext(), heightDp);
        dividerView.setLayoutParams(params);
    }

    /**
     * Also re-shows the divider, undoing the hiding the constructor does for an empty title.
     */
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setLonelyConfirmText(String text) {
        lonelyConfirmButton.setText(text);
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Cancel reports onCancel and both confirm buttons report onConfirm. The dialog is dismissed
     * in each case, even when no listener is set.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            if (listener != null) listener.onCancel();
            dismiss();
        } else if (id == R.id.tvConfime) {
            if (listener != null) listener.onConfirm();
            dismiss();
        } else if (id == R.id.tvConfimeLonely) {
            if (listener != null) listener.onConfirm();
            dismiss();
        }

    }
}
