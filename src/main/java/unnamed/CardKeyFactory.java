package unnamed;

/**
 * Cache keys of one card account.
 */
public final class CardKeyFactory {
    private CardKeyFactory() {
    }

    /** Key of the flag that sends the next detail load of this account to the network. */
    public static String accountRefreshKey(int importType, long accountId) {
        return "account_refresh_" + importType + "_" + accountId;
    }
}
