package unnamed;

import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * The edit card page as CardModifyPresenter drives it.
 */
public interface CreditCardView {
    void showCreditCard(CreditCard card);

    void onError(WacError error);

    void showLoading();

    void hideLoading();

    void showTip(String bankName, int iconType);

    void onSaveSuccess();

    void onDeleteSuccess();

    void onAddSuccess();

    void onEditSuccess();

    void onRefreshSuccess();

    void onSyncSuccess();
}
