package unnamed;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.android.creditguardsdk.activity.CgConfirmBankActivity;
import com.lanrovan.creditguard.protocol.result.CreditGuardDetailResult;

/**
 * An opened credit guard returns to its home page; a failure shows its message and lets the user
 * submit again.
 */
public class AutoInsertCallback extends ResultListener<CreditGuardDetailResult> {
    private final CgConfirmBankActivity activity;

    public AutoInsertCallback(CgConfirmBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, CreditGuardDetailResult response, String message) {
        if (activity.isFinishing()) {
            return;
        }
        if (isSuccess && RequestUtils.isSuccess(response.status)) {
            CgNavigator.openMain(activity);
            activity.finish();
            return;
        }
        CreditGuardSdk.showMessage(isSuccess ? RequestUtils.getErrorMessage(response.status, R.string.cg_base_error) : message);
        CgConfirmBankActivity.getOpenButton(activity).setText(R.string.cg_open_now);
        CgConfirmBankActivity.refreshOpenButton(activity);
    }
}
