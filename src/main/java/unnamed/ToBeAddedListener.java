package unnamed;

import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;
import com.lanrovan.creditguard.protocol.result.CreditGuardListToBeAddedResult;

/**
 * Stores and shows the cards still to be guarded; a failure keeps the cached list.
 */
public class ToBeAddedListener extends ResultListener<CreditGuardListToBeAddedResult> {
    private final CreditGuardActivity host;

    public ToBeAddedListener(CreditGuardActivity host, Object unused) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, CreditGuardListToBeAddedResult response, String message) {
        if (host.isFinishing() || !isSuccess || !RequestUtils.isSuccess(response.status)) {
            return;
        }
        CreditGuardActivity.saveToBeAdded(host, response);
        CreditGuardActivity.displayToBeAdded(host, false, response);
    }
}
