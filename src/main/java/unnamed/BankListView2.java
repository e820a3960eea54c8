package unnamed;

import com.lanrovan.android.billimport.entity.ChooseBank;

import java.util.List;

/**
 * Screen contract for loading state, error text and bank data.
 */
public interface BankListView2 extends BaseView {
    void showLoading();

    void showError(String error);

    void showBanks(List<ChooseBank> banks);

    void hideLoading();
}
