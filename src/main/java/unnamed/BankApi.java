package unnamed;

import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBankListsEntity;

import java.util.HashMap;

import rx.schedulers.Schedulers;

/**
 * Server calls of the manual-entry module.
 */
public class BankApi {

    public static bsq<SmlChooseBankListsEntity> fetchBankList() {
        return NetworkRequest.request(ServerConfig.getBaseUrl() + "/cd/bank/bankinfo/list", new HashMap(), SmlChooseBankListsEntity.class)
                .b(Schedulers.io())
                .a(bsz.a());
    }
}
