/*
 * Loads the bank list for a BankListView. It prefers the copy cached in BankListRepository and
 * fetches the list only when none is cached, then shows it and stores the fetched list as JSON for
 * later calls.
 */
package unnamed;

import com.google.gson.Gson;

import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBankListsEntity;
import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBanks;

import java.util.ArrayList;

public class ChooseBankPresenter extends BasePresenter4<BankListView> {

    private BankListView view;
    private BankListRepository bankCache;

    public ChooseBankPresenter(BankListView view) {
        this.bankCache = new BankListRepository();
        this.view = view;
    }

    public void loadBanks() {
        view.showLoading();
        ArrayList<SmlChooseBanks> cacheBanks = bankCache.getBanks();
        // A null or empty cache both trigger a fetch; a non-empty cache is shown at once with no
        // request.
        if (cacheBanks == null || cacheBanks.isEmpty()) {
            bankCache.fetchBanks(new BankListSubscriber() {
                @Override
                public void onNext(Object banks) {
                    // The subscriber receives an untyped value, cast here to the list entity.
                    handleBanks((SmlChooseBankListsEntity) banks);
                }

                public void handleBanks(SmlChooseBankListsEntity entity) {
                    view.hideLoading();
                    getView().showBanks(entity.list);
                    // The list is serialized with Gson after it is shown, so the next loadBanks
                    // can read it from the cache.
                    bankCache.saveBanks(new Gson().toJson(entity.list));
                }

                @Override
                public void onError(Throwable throwable) {
                    // A null throwable yields an empty message string.
                    view.showMessage(throwable == null ? "" : throwable.getMessage());
                }
            });
        } else {
            view.hideLoading();
            getView().showBanks(cacheBanks);
        }
    }

}
