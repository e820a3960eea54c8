package unnamed;

import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBankListsEntity;

public class ChooseBankListsDataSource extends BaseListLoader<SmlChooseBankListsEntity> {

    /**
     * Called on every subscribe, so each subscribe calls BankApi.fetchBankList anew.
     */
    @Override
    protected bsq<SmlChooseBankListsEntity> createObservable() {
        return ObservableHelper2.applyToEntity(BankApi.fetchBankList());
    }

}
