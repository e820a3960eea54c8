/*
 * Process-wide in-memory cache of installment lists keyed by string, reached through getInstance.
 * Entries last until clear is called or the process ends. The map is a plain HashMap with no
 * locking.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.ListData.ListLoanGroup;

import java.util.HashMap;

public class InstallmentCache {
    private static final InstallmentCache INSTANCE = new InstallmentCache();

    private HashMap<String, CreditInstallmentList> installmentMap = new HashMap<>();
    private ListLoanGroup loanGroup;

    public static InstallmentCache getInstance() {
        return INSTANCE;
    }

    @Nullable
    public CreditInstallmentList getInstallment(String key) {
        if (installmentMap == null) {
            installmentMap = new HashMap<>();
        }
        // Returns null when the key was never stored or was stored with a null value.
        return installmentMap.get(key);
    }

    public void putInstallment(String key, CreditInstallmentList installmentList) {
        if (installmentMap == null) {
            installmentMap = new HashMap<>();
        }
        installmentMap.put(key, installmentList);
    }

    /**
     * Resets both the map and loanGroup.
     */
    public void clear() {
        installmentMap = null;
        installmentMap = new HashMap<>();
        loanGroup = null;
    }
}
