package unnamed;

import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.ArrayList;

/**
 * The card detail page as CardDetailPresenter drives it.
 */
public interface CreditCardDetailView {
    void showCardDetail(CreditCardDetail detail);

    void showManualLoan(ManualLoan loan);

    void showLoanAutoDetail(LoanAutoDetailResponse loan);

    void showLoanAccount(LoanAccount loan);

    void showTags(ArrayList<TagStr> tagStrList);

    void showEmpty();

    void hideEmpty();

    void setLoading(boolean pending);

    void onError2(WacError e);
}
