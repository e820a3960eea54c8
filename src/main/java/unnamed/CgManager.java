package unnamed;

/**
 * The credit guard module as its add-card pages reach it: the host app, messages and the service.
 */
public final class CgManager {
    private CgManager() {
    }

    public static CreditGuardSdk.Host getHost() {
        return CreditGuardSdk.getLoginManager();
    }

    public static CreditGuardSdk.Api getApi() {
        return CreditGuardSdk.getRequestManager();
    }

    public static void showToast(int resId) {
        CreditGuardSdk.showToast(resId);
    }

    public static void showToast(String message) {
        CreditGuardSdk.showMessage(message);
    }
}
