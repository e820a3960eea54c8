package unnamed;

/**
 * The credit guard service and navigator as the bank lists reach them.
 */
public final class SdkManager {
    private static final CgNavigator NAVIGATOR = new CgNavigator();

    private SdkManager() {
    }

    public static CreditGuardSdk.Api getApi() {
        return CreditGuardSdk.getRequestManager();
    }

    public static CgNavigator getNavigator() {
        return NAVIGATOR;
    }
}
