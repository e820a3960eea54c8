package unnamed;

import com.lanrovan.android.billimport.entity.ChooseBankListEntity;

public class ChooseBankFetcher extends BaseFetcher<ChooseBankListEntity> {
    @Override
    protected DataStream<ChooseBankListEntity> createObservable() {
        // Bank choice list from CreditApi.fetchChooseBankList, converted to entity by
        // ObservableHelper2.
        DataStream<ChooseBankListEntity> observable =
                ObservableHelper2.applyToEntity(CreditApi.fetchChooseBankList());
        return observable;
    }
}
