package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBankListsEntity;

import java.util.HashMap;

import rx.schedulers.Schedulers;

/**
 * Server calls of the manual-entry module.
 */
public class BankApi {

    public static Observable<SmlChooseBankListsEntity> fetchBankList() {
        return NetworkRequest.request(ServerConfig.getBaseUrl() + "/cd/bank/bankinfo/list", new HashMap(), SmlChooseBankListsEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
