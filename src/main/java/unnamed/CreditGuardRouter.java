package unnamed;

import android.app.Activity;


/**
 * Pages the credit guard home page opens: adding cards (the add-card page opens on its automatic
 * tab) and importing bills.
 */
public final class CreditGuardRouter {
    private CreditGuardRouter() {
    }

    public static void openTargetPage(Activity activity) {
        openAddPage(activity);
    }

    /**
     * Without synced data there is nothing to add from; bills are imported first.
     */
    public static void openFallbackPage(Activity activity) {
        openImportPage(activity);
    }

    public static void openAddPage(Activity activity) {
        CgNavigator.openMoreBank(activity, 3);
    }

    public static void openManualPage(Activity activity) {
        CgNavigator.openMoreBank(activity, 3);
    }

    public static void openImportPage(Activity activity) {
        UrlRouter.with(activity).open("nt://sdk-billimport/openBillImport", activity, new WaxDoneCallback());
    }
}
