package unnamed;

import android.app.Activity;

/**
 * Asks whether to keep a repayment name that is already guarded (positive) or to edit it.
 */
public class DuplicateDialog extends ResultDialog {

    public DuplicateDialog(Activity activity) {
        super(activity);
    }

    public void setCallback(final DuplicateCallback callback) {
        setOnChoiceListener(new OnChoiceListener() {
            @Override
            public void onPositive() {
                callback.onUseStill();
            }

            @Override
            public void onNegative() {
                callback.onEditNow();
            }
        });
    }
}
