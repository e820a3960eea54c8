/*
 * Supplies the bank list as an Observable: BankApi.fetchBankList passed through
 * ObservableHelper2.applyToEntity, for BaseListLoader to subscribe to.
 */
package unnamed;

import rx.Observable;
import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBankListsEntity;

public class ChooseBankListsDataSource extends BaseListLoader<SmlChooseBankListsEntity> {

    @Override
    protected Observable<SmlChooseBankListsEntity> createObservable() {
        return ObservableHelper2.applyToEntity(BankApi.fetchBankList());
    }

}
