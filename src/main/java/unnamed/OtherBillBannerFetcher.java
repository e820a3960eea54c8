/*
 * Supplies BaseFetcher with the other-bill banner list, built from CreditApi.fetchOtherBillBanners
 * and converted by ObservableHelper2.applyToEntity.
 */
package unnamed;

import com.lanrovan.android.billimport.entity.ListOtherBillBanner;

public class OtherBillBannerFetcher extends BaseFetcher<ListOtherBillBanner> {
    @Override
    protected rx.Observable<ListOtherBillBanner> createObservable() {
        rx.Observable<ListOtherBillBanner> observable =
                ObservableHelper2.applyToEntity(CreditApi.fetchOtherBillBanners());
        return observable;
    }
}
