package unnamed;

import com.lanrovan.android.creditguardsdk.fragment.DepositBankListFragment;
import com.lanrovan.creditguard.protocol.result.DepositBankListResult;

/**
 * Stores and shows the repayment banks the service sent; a failure keeps the cached list.
 */
public class DepositBankListListener extends ResultListener<DepositBankListResult> {
    private final DepositBankListFragment host;

    public DepositBankListListener(DepositBankListFragment host, Object unused) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, DepositBankListResult response, String message) {
        if (host.isDestroyedState() || !isSuccess || !RequestUtils.isSuccess(response.status)) {
            return;
        }
        DepositBankListFragment.saveBankList(host, response);
        DepositBankListFragment.updateBankView(host, true, response);
    }
}
