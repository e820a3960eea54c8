package unnamed;

import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;
import com.lanrovan.creditguard.protocol.result.CreditGuardToBeAddedResult;

/**
 * After a card was updated the lists are fetched again; a failure shows its message.
 */
public class CardUpdateListener extends ResultListener<CreditGuardToBeAddedResult> {
    private final CreditGuardActivity host;

    public CardUpdateListener(CreditGuardActivity host, Object unused) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, CreditGuardToBeAddedResult response, String message) {
        if (host.isFinishing()) {
            return;
        }
        host.dismissLoading();
        if (isSuccess && RequestUtils.isSuccess(response.status)) {
            CreditGuardActivity.requestDetail(host);
            CreditGuardActivity.requestToBeAdded(host);
        } else {
            CreditGuardSdk.showMessage(isSuccess ? RequestUtils.getErrorMessage(response.status, com.lanrovan.android.creditguardsdk.R.string.cg_base_error) : message);
        }
    }
}
