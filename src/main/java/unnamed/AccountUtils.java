package unnamed;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

import java.io.File;
import java.util.List;

/**
 * Account lists of the account server, and the files the account SDK keeps.
 */
public class AccountUtils {

    public static int countAccounts(List<LrAccountResp> accounts) {
        return accounts == null ? 0 : accounts.size();
    }

    /**
     * The entry at index, or null when the list is missing or shorter.
     */
    public static LrAccountResp getAccountAt(List<LrAccountResp> accounts, int index) {
        return index >= 0 && index < countAccounts(accounts) ? accounts.get(index) : null;
    }

    public static LrAccountResp pickAccount(List<LrAccountResp> accounts, int index) {
        return getAccountAt(accounts, index);
    }

    public static File getStorageFile(String name) {
        return new File(LoginHelper.getContext().getFilesDir(), name);
    }
}
