package unnamed;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.lanrovan.android.creditguardsdk.R;

/**
 * Asks for the passcode that confirms a hand-entered repayment; confirm hands it on.
 */
public class BaolingInputDialog extends ResultDialog {
    private final EditText input;

    public BaolingInputDialog(Activity activity) {
        super(activity, true);
        input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        content.addView(input, 2);
        setConfirmText(activity.getString(R.string.cg_finish));
    }

    public void setCallback(final BaolingInputCallback callback) {
        setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                callback.onInput(input.getText().toString(), null);
            }
        });
    }
}
