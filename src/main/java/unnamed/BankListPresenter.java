package unnamed;

import com.google.gson.Gson;

import com.lanrovan.android.billimport.entity.ChooseBank;
import com.lanrovan.android.billimport.entity.ChooseBankListEntity;

import java.util.ArrayList;

/**
 * Loads banks from the saved list first, and goes to the network only when nothing non-empty is
 * saved.
 */
public class BankListPresenter extends BasePresenter4<BankListView2> {
    private ChooseBankRepository repository = new ChooseBankRepository();
    private BankListView2 view;

    public BankListPresenter(BankListView2 view) {
        this.view = view;
    }


    public void loadBanks() {
        view.showLoading();
        ArrayList<ChooseBank> banks = repository.getChooseBanks();
        if (CollectionUtils.isEmpty(banks)) {
            // The network result is shown and then saved under "choose_bank_list".
            // BankListStore.getChooseBankList reads that key, so later loads skip the fetch.
            new ChooseBankFetcher().subscribe(new ResultSubscriber() {
                @Override
                public void onNext(Object o) {
                    onBankListLoaded((ChooseBankListEntity) o);
                }

                public void onBankListLoaded(ChooseBankListEntity it) {
                    //加载结束
                    view.hideLoading();
                    //获取数据
                    getView().showBanks(it.list);
                    //存数据
                    AppPreferences3.getInstance().putString("choose_bank_list", new Gson().toJson(it.list));
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    // A null throwable gives an empty message instead of a NullPointerException.
                    view.showError(e == null ? "" : e.getMessage());
                }
            });
        } else {
            //加载结束
            view.hideLoading();
            //获取数据
            getView().showBanks(banks);
        }
    }
}
