package unnamed;

import com.lanrovan.creditcardmgr.app.activity.ManagerAlertActivity;

public class ManagerAlertSettings {

    /**
     * Defaults apply when nothing is stored: push on, calendar off.
     */
    public boolean isPushAlertOn(ManagerAlertActivity activity) {
        return StoreManager.getInstance().getDefaultStore().getBoolean("pushAlert", true);
    }

    public boolean isCalenderAlertOn(ManagerAlertActivity activity) {
        return StoreManager.getInstance().getDefaultStore().getBoolean("calenderAlert", false);
    }
}
