package unnamed;

import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;
import com.lanrovan.creditguard.protocol.result.CreditGuardLicaiResult;

/**
 * Stores and shows the savings figure the service sent; a failure keeps the cached one.
 */
public class LicaiListener extends ResultListener<CreditGuardLicaiResult> {
    private final CreditGuardActivity host;

    public LicaiListener(CreditGuardActivity host, Object unused) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, CreditGuardLicaiResult response, String message) {
        if (host.isFinishing() || !isSuccess || !RequestUtils.isSuccess(response.status)) {
            return;
        }
        CreditGuardActivity.saveLicai(host, response);
        CreditGuardActivity.displayLicai(host, false, response);
    }
}
