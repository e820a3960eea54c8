package unnamed;

import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the supported net banks that SupportBankLoader keeps saved, never null.
 */
public class EmailCache {

    public static List<CreditNetBank> getBanks() {
        // Read again on every call, so a list saved by ImportBillDataService shows up at once.
        List<CreditNetBank> banks = SupportBankLoader.loadSupportBanks();
        return banks == null ? new ArrayList<CreditNetBank>() : banks;
    }

    public static List<CreditNetBank> getNetBanks() {
        return getBanks();
    }
}
