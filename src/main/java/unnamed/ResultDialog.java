package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;

/**
 * A credit guard message dialog: a title, a message with an optional icon, and either one confirm
 * button or a negative and a positive button. Each button closes the dialog after its listener.
 */
public class ResultDialog extends Dialog {
    protected final LinearLayout content;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private OnConfirmListener confirmListener;
    private OnChoiceListener choiceListener;

    public ResultDialog(Activity activity) {
        this(activity, false);
    }

    public ResultDialog(Activity activity, boolean singleButton) {
        super(activity);
        int pad = activity.getResources().getDimensionPixelSize(R.dimen.cg_global_distance_middle);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        content.addView(titleView);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        negativeButton = button(activity, buttons, pad);
        positiveButton = button(activity, buttons, pad);
        negativeButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        content.addView(buttons);
        setContentView(content);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onNegative();
                }
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (choiceListener != null) {
                    choiceListener.onPositive();
                }
                dismiss();
            }
        });
    }

    private static TextView button(Activity activity, LinearLayout row, int pad) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(activity.getResources().getColor(R.color.cg_global_blue));
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageRes, int iconRes) {
        messageView.setText(messageRes);
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    public void setConfirmText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setPositiveText(int textRes) {
        positiveButton.setText(textRes);
    }

    public void setNegativeText(CharSequence text) {
        negativeButton.setText(text);
    }

    public void setNegativeText(int textRes) {
        negativeButton.setText(textRes);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.choiceListener = listener;
    }
}
