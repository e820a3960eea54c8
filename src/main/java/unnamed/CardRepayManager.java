/*
 * Wraps repayment-status calls to the CreditCardApi singleton, which is fetched with the app
 * context on every call. It logs paid or unpaid events, toggles the repaid flag, triggers a manual
 * repay and a refresh, and works out a PaymentState or account identifier from a CreditCardDetail.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class CardRepayManager {

    public void updateRepayStatus(long cardId, String fullCardNo, BillStatusHelper.PaymentState type, int cardType,
                                  Response.Listener<RepayResponse> listener, WacErrorListener errListener) {
        // The event is logged before the request; only SET_PAID sends true, so UNKNOW and
        // SET_UNPAID both send false.
        if (isPaid(type)) {
            Analytics2.onEvent("MAIN_SCROLL_SET_PAID");
        } else {
            Analytics2.onEvent("MAIN_SCROLL_SET_NOPAID");
        }
        CreditCardApi.getInstance(AppGlobals.getContext()).toggleRepaid(cardId, fullCardNo, type == BillStatusHelper.PaymentState.SET_PAID, cardType, listener, errListener);
    }

    public void fetchRepayStatus(long cardId, String fullCardNo, Response.Listener<JsonBoolean> listener, WacErrorListener errListener) {
        // The second argument to repayManual is always 0.
        CreditCardApi.getInstance(AppGlobals.getContext()).repayManual(cardId, 0, fullCardNo, listener, errListener);
    }

    public void submitDetailRepay(ShowDetailDataInfo info, Response.Listener<RepayResponse> listener, WacErrorListener errListener) {
        // A null info sends no request, and neither listener is called.
        if (info == null) {
            return;
        }
        CreditCardApi.getInstance(AppGlobals.getContext()).toggleRepaid(info.getAccountId(), info.getOrderNo(), info.getRepayType() == BillStatusHelper.PaymentState.SET_PAID, info.getImportType(), listener, errListener);
    }

    public void queryRepayments(Response.Listener<JsonBoolean> listener, WacErrorListener errListener) {
        CreditCardApi.getInstance(AppGlobals.getContext()).refreshLoan(listener, errListener);
    }

    /**
     * Order matters: a status matching isSetUnpaidStatus wins first; then status 7 or an import
     * type of 3 gives UNKNOW, and anything else counts as SET_PAID.
     */
    public BillStatusHelper.PaymentState getRepayType(CreditCardDetail ccDetail) {
        if (isValidType(ccDetail.getRepaymentStatus())) {
            return BillStatusHelper.PaymentState.SET_UNPAID;
        }
        if (isStatusUnpaid(ccDetail.getRepaymentStatus()) || ccDetail.getImportType() == 3) {
            return BillStatusHelper.PaymentState.UNKNOW;
        }
        return BillStatusHelper.PaymentState.SET_PAID;
    }

    private boolean isPaid(BillStatusHelper.PaymentState type) {
        return type == BillStatusHelper.PaymentState.SET_PAID;
    }

    public boolean isSetPaid(CreditCardDetail ccDetail) {
        return isPaid(getRepayType(ccDetail));
    }

    public boolean isValidType(int type) {
        return BillStatusHelper.isSetUnpaidStatus(type);
    }

    /**
     * A null detail gives ""; one import type maps to the crawler entry id as text and another to
     * the mail, and any other type gives "".
     */
    public String getAccountIdentifier(CreditCardDetail ccDetail) {
        if (ccDetail == null) {
            return "";
        }
        if (BillStatusHelper.isStatusZero(ccDetail.getImportType())) {
            return String.valueOf(ccDetail.getCrawlerEntryId());
        }
        if (BillStatusHelper.isStatusOne(ccDetail.getImportType())) {
            return ccDetail.getMail();
        }
        return "";
    }

    private boolean isStatusUnpaid(int originRepaidStatus) {
        return originRepaidStatus == 7;
    }

}
