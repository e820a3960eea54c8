/*
 * Collects the fields of one repayment change through setters, then sends them with submitRepay;
 * loadInstallments uses only the account name. Setters must run before the requests, because unset
 * fields are sent as their defaults: null strings and zero for count and time.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class RepayRequest {

    /**
     * Only loadInstallments reads this; submitRepay does not send it.
     */
    private String accountName;
    private BillStatusHelper.PaymentState repayStatus;
    private int repayCount;
    private long repayTime;
    private String repayNote;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setRepayStatus(BillStatusHelper.PaymentState repayStatus) {
        this.repayStatus = repayStatus;
    }

    public BillStatusHelper.PaymentState getRepayStatus() {
        return repayStatus;
    }

    public void setRepayTime(long repayTime) {
        this.repayTime = repayTime;
    }

    public void setRepayCount(int repayCount) {
        this.repayCount = repayCount;
    }

    public void setRepayNote(String repayNote) {
        this.repayNote = repayNote;
    }

    public void loadInstallments(
        Response.Listener<CreditInstallmentList> listener,
        WacErrorListener errorListener,
        boolean isRefreshNetData) {
        CreditCardApi.getInstance(AppGlobals.getContext())
            .getCachedInstallmentList(listener, errorListener, accountName, isRefreshNetData);
    }

    public void submitRepay(Response.Listener<RepayResponse> listener, WacErrorListener errorListener) {
        // Only SET_PAID turns on the push flag, and any other state or a null status gives false.
        // For example, after setRepayStatus(SET_PAID), isPushMsg is true.
        boolean isPushMsg = repayStatus == BillStatusHelper.PaymentState.SET_PAID;
        CreditCardApi.getInstance(AppGlobals.getContext())
                .toggleRepaid(repayTime, repayNote, isPushMsg, repayCount, listener, errorListener);
    }

}
