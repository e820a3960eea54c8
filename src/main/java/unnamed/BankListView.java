package unnamed;

import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBanks;

import java.util.List;

/**
 * Screen contract of the manual-entry bank picker.
 */
public interface BankListView extends BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showBanks(List<SmlChooseBanks> banks);
}
