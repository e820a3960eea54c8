/*
 * Holds a repayment request in a RepayRequest and drives a RepayView. Setters write into the
 * request, and status getters map the payment state to a label and an icon. Two network calls load
 * installments and submit the repayment, with progress shown on the view.
 */
package unnamed;

import static unnamed.BillStatusHelper.PaymentState.SET_PAID;
import static unnamed.BillStatusHelper.PaymentState.SET_UNPAID;

import com.android.volley.Response;
import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.BillStatusHelper.PaymentState;

public class RepayPresenter {
    public RepayView view;
    public RepayRequest state;

    public RepayPresenter(RepayView view) {
        this.view = view;
        this.state = new RepayRequest();
    }

    /**
     * Setters map onto RepayRequest fields as follows: remark to account name, card id to repay
     * time, card type to repay count and amount to repay note.
     */
    public void setRemark(String remark) {
        state.setAccountName(remark);
    }
    public void setRepayStatus(PaymentState status) {
        state.setRepayStatus(status);
    }
    public PaymentState getRepayStatus() {
        return state.getRepayStatus();
    }
    /**
     * Only SET_PAID and SET_UNPAID count as set; UNKNOW and null do not.
     */
    public boolean isStatusSet() {
        return state.getRepayStatus() == SET_PAID || state.getRepayStatus() == SET_UNPAID;
    }

    public void setCardId(long id) {
        state.setRepayTime(id);
    }
    public void setCardType(int type) {
        state.setRepayCount(type);
    }
    public void setAmount(String amount) {
        state.setRepayNote(amount);
    }

    public String getStatusText() {
        if (state.getRepayStatus() == SET_PAID) {
            return "标记已还";
        }
        if (state.getRepayStatus() == SET_UNPAID) {
            return "标记未还";
        }
        // Any other state, such as UNKNOW, yields an empty label.
        return "";
    }
    public int getStatusIcon() {
        if (state.getRepayStatus() == SET_PAID) {
            return R.drawable.icon_manaul_has_rapay;
        }
        if (state.getRepayStatus() == SET_UNPAID) {
            return R.drawable.icon_manaul_no_rapay;
        }
        // Unlike the label, any other state falls back to the paid icon.
        return R.drawable.icon_manaul_has_rapay;
    }

    public void loadInstallments(boolean showProgress) {
        // onRefresh is called before the request, and showProgress is passed through to the
        // request.
        view.onRefresh();
        state.loadInstallments(new Response.Listener<CreditInstallmentList>() {
            public void onResponse(CreditInstallmentList installments) {
                onInstallmentsLoaded(installments);
            }
            public void onInstallmentsLoaded(CreditInstallmentList installments) {
                view.showInstallments(installments);
            }
        }, new WacErrorListener() {
            public void onErrorResponse(WacError error) {
                view.onError(error);
            }
        }, showProgress);
    }

    public void submitRepay() {
        view.showLoading();
        state.submitRepay(new Response.Listener<RepayResponse>() {
            public void onResponse(RepayResponse response) {
                onRepayLoaded(response);
            }
            public void onRepayLoaded(RepayResponse response) {
                // Both outcomes call hideLoading before reporting, matching the showLoading made
                // before the request.
                view.hideLoading();
                view.onRepaySuccess(response);
            }
        }, new WacErrorListener() {
            public void onErrorResponse(WacError error) {
                view.hideLoading();
                view.onRepayError(error);
            }
        });
    }
}
