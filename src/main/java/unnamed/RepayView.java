package unnamed;

import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * The installment repayment dialog as RepayPresenter and LoanRepayAdapter drive it.
 */
public interface RepayView {
    void showInstallments(CreditInstallmentList result);

    void onError(WacError result);

    void onRepaySuccess(RepayResponse response);

    void onRepayError(WacError result);

    void showLoading();

    void hideLoading();

    void onRefresh();

    void showMessage(String message);

    void onFinish();
}
