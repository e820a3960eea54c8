/*
 * Supplies BaseFetcher with the bill tag, converting CreditApi.fetchTagStr's response through
 * ObservableHelper2.applyToEntity.
 */
package unnamed;

import com.lanrovan.android.billimport.entity.TagStrEntity;

public class BillTagFetcher extends BaseFetcher<TagStrEntity> {
    @Override
    protected rx.Observable<TagStrEntity> createObservable() {
        rx.Observable<TagStrEntity> observable =
                ObservableHelper2.applyToEntity(CreditApi.fetchTagStr());
        return observable;
    }
}
