package unnamed;

import android.view.View;

import com.lanrovan.android.creditguardsdk.activity.CgTradeDetailActivity;
import com.lanrovan.creditguard.protocol.result.CreditGuardTradeDetailResult;

/**
 * Shows and stores the repayments the service sent; with none, the empty view shows.
 */
public class TradeDetailCallback extends ResultListener<CreditGuardTradeDetailResult> {
    private final CgTradeDetailActivity activity;

    public TradeDetailCallback(CgTradeDetailActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, CreditGuardTradeDetailResult response, String message) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        if (!isSuccess || !RequestUtils.isSuccess(response.status)) {
            CreditGuardSdk.showMessage(isSuccess ? RequestUtils.getErrorMessage(response.status,
                    com.lanrovan.android.creditguardsdk.R.string.cg_base_error) : message);
            return;
        }
        CgTradeDetailActivity.showTradeDetail(activity, false, response);
        CgTradeDetailActivity.saveTradeDetail(activity, response);
        if (ListUtils.isEmpty(response.tradeDetail)) {
            CgTradeDetailActivity.getEmptyStub(activity).setVisibility(View.VISIBLE);
        }
    }
}
