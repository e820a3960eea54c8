package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Picks a day of the month (1 to 31) for a card's bill or repay day.
 */
public class BillDayDialog extends Dialog {

    public interface OnDaySelectedListener {
        void onDaySelected(int day);
    }

    private final NumberPicker dayPicker;
    private OnDaySelectedListener listener;

    public BillDayDialog(Context context, String title) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        root.addView(dayPicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDaySelected(dayPicker.getValue());
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    public void setListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }
}
