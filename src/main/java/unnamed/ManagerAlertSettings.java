/*
 * Reads alert switches from the default MMKV store. When a switch was never saved, push alerts
 * default to on and calendar alerts default to off.
 */
package unnamed;

import com.lanrovan.creditcardmgr.app.activity.ManagerAlertActivity;

public class ManagerAlertSettings {

    public boolean isPushAlertOn(ManagerAlertActivity activity) {
        return MmkvStoreManager.getInstance().getDefaultStore().getBooleanOrDefault("pushAlert", true);
    }

    public boolean isCalenderAlertOn(ManagerAlertActivity activity) {
        return MmkvStoreManager.getInstance().getDefaultStore().getBooleanOrDefault("calenderAlert", false);
    }
}
