/*
 * Builds the string keys for per-account cache entries; import types 0 and 1 are folded together,
 * so (1, 42) and (0, 42) both yield "account_detail_0_42".
 */
package unnamed;

public class AccountCacheKeys {

    public static String getAccountIdRefreshKey(int importType, long accountId) {
        if (importType == 0 || importType == 1) {
            importType = 0;
        }

        return "account_id_needrefresh_" + importType + "_" + accountId;
    }

    public static final String getAccountDetailKey(int importType, long accountId) {
        if (importType == 0 || importType == 1) {
            importType = 0;
        }

        return "account_detail_" + importType + "_" + accountId;
    }

}
