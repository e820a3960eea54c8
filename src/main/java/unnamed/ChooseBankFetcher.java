/*
 * Supplies BaseFetcher with the selectable bank list, built from CreditApi.fetchChooseBankList and
 * converted by ObservableHelper2.applyToEntity.
 */
package unnamed;

import com.lanrovan.android.billimport.entity.ChooseBankListEntity;

public class ChooseBankFetcher extends BaseFetcher<ChooseBankListEntity> {
    @Override
    protected rx.Observable<ChooseBankListEntity> createObservable() {
        rx.Observable<ChooseBankListEntity> observable =
                ObservableHelper2.applyToEntity(CreditApi.fetchChooseBankList());
        return observable;
    }
}
