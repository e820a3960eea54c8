/*
 * Supplies BaseFetcher with the card count, built from CreditApi.fetchCardCount and converted by
 * ObservableHelper2.applyToEntity.
 */
package unnamed;

import com.lanrovan.android.billimport.entity.CardCountEntity;

public class CardCountFetcher extends BaseFetcher<CardCountEntity> {
    @Override
    protected rx.Observable<CardCountEntity> createObservable() {
        rx.Observable<CardCountEntity> observable =
                ObservableHelper2.applyToEntity(CreditApi.fetchCardCount());
        return observable;
    }
}
