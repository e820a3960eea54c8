package unnamed;

import android.text.TextUtils;

import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBankListsEntity;
import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBanks;

import java.util.ArrayList;

/**
 * The manual-entry bank list: kept under "choose_bank_list", fetched from the server when absent.
 */
public class BankListRepository {

    /**
     * The saved banks, or null when none are saved.
     */
    public ArrayList<SmlChooseBanks> getBanks() {
        String saved = AppPreferences3.getInstance().getString("choose_bank_list", "");
        return TextUtils.isEmpty(saved) ? null : new SmlChooseBankListsEntity().fromJson(saved).list;
    }

    public void fetchBanks(rx.Subscriber<SmlChooseBankListsEntity> subscriber) {
        new ChooseBankListsDataSource().subscribe(subscriber);
    }

    public void saveBanks(String banksJson) {
        AppPreferences3.getInstance().putString("choose_bank_list", banksJson);
    }
}
