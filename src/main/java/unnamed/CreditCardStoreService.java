/*
 * Passes each lookup straight to its own CreditCardStoreFetcher, which reads the shared
 * EmailImportManager import store; nothing is filtered or cached here.
 */
package unnamed;

import com.lanrovan.android.sdkemaillogin.data.EmailStatus;

import java.util.List;

public class CreditCardStoreService {
    private CreditCardStoreFetcher fetcher = new CreditCardStoreFetcher();

    public List<EmailStatus.CreditCardStoreInfosBean> getCreditCardStoreInfos(String matchedEr){
        return fetcher.fetchCreditCardStoreInfos(matchedEr);
    }
}
