package unnamed;

import com.lanrovan.android.creditguardsdk.fragment.ManuallyAddBankFragment;
import com.lanrovan.creditguard.protocol.result.CreditGuardDetailResult;

/**
 * A saved repayment returns to the credit guard page, which lists it; a failure shows its message.
 */
public class ManualInsertCallback extends ResultListener<CreditGuardDetailResult> {
    private final ManuallyAddBankFragment host;

    public ManualInsertCallback(ManuallyAddBankFragment host, Object unused) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, CreditGuardDetailResult response, String message) {
        if (host.isDestroyedState()) {
            return;
        }
        if (isSuccess && RequestUtils.isSuccess(response.status)) {
            CgNavigator.openMain(host.getActivity());
        } else {
            CreditGuardSdk.showMessage(isSuccess ? RequestUtils.getErrorMessage(response.status, com.lanrovan.android.creditguardsdk.R.string.cg_base_error) : message);
        }
    }
}
