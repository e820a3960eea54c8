package unnamed;

import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;
import com.lanrovan.creditguard.protocol.result.CreditGuardDetailResult;

/**
 * Stores and shows the guarded repayments the service sent; a failure keeps the cached list.
 */
public class DetailListener extends ResultListener<CreditGuardDetailResult> {
    private final CreditGuardActivity host;

    public DetailListener(CreditGuardActivity host, Object unused) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, CreditGuardDetailResult response, String message) {
        if (host.isFinishing() || !isSuccess || !RequestUtils.isSuccess(response.status)) {
            return;
        }
        CreditGuardActivity.saveDetail(host, response);
        CreditGuardActivity.displayDetail(host, false, response);
    }
}
