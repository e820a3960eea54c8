/*
 * Supplies BaseFetcher with the importable bank list, built from CreditApi.fetchImportBankList and
 * converted by ObservableHelper2.applyToEntity.
 */
package unnamed;

import com.lanrovan.android.billimport.entity.ImportBankListEntity;

public class ImportBankFetcher extends BaseFetcher<ImportBankListEntity> {
    @Override
    protected rx.Observable<ImportBankListEntity> createObservable() {
        rx.Observable<ImportBankListEntity> observable =
                ObservableHelper2.applyToEntity(CreditApi.fetchImportBankList());
        return observable;
    }
}
