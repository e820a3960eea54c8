package unnamed;

import com.lanrovan.android.creditguardsdk.fragment.AutoAddBankFragment;
import com.lanrovan.creditguard.protocol.result.CGNbkBankListResult;

/**
 * Stores and shows the online-banking banks the service sent; a failure keeps the cached list.
 */
public class NbkBankListListener extends ResultListener<CGNbkBankListResult> {
    private final AutoAddBankFragment host;

    public NbkBankListListener(AutoAddBankFragment host, Object unused) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isSuccess, CGNbkBankListResult response, String message) {
        if (host.isDestroyedState() || !isSuccess || !RequestUtils.isSuccess(response.status)) {
            return;
        }
        AutoAddBankFragment.saveBankList(host, response);
        AutoAddBankFragment.updateBankView(host, true, response);
    }
}
