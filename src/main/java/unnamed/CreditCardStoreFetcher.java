/*
 * Reads credit-card store entries for a matched key from the import store of the
 * EmailImportManager singleton, with no caching.
 */
package unnamed;

import com.lanrovan.android.sdkemaillogin.data.EmailStatus;

import java.util.List;

public class CreditCardStoreFetcher {

    public List<EmailStatus.CreditCardStoreInfosBean> fetchCreditCardStoreInfos(String matchedEr){
        return EmailImportManager.getInstance().getImportStore().getCreditCardStoreInfos(matchedEr);
    }
}
