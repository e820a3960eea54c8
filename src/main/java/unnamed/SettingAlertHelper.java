/*
 * Reads setting switches from the default MMKV store, where push alerts and the auto-update red
 * point default to on. Also starts a version check through RequestManager2 and decides when the
 * account safety prompt is due.
 */
package unnamed;

import com.lanrovan.creditcardmgr.app.activity.SettingActivity;
import com.lanrovan.creditcardmgr.vo.VersionItem;

public class SettingAlertHelper {

    public boolean isPushAlertOn(SettingActivity settingActivity) {
        return MmkvStoreManager.getInstance().getDefaultStore().getBooleanOrDefault("pushAlert", true);
    }

    public void checkVersion(ResultListener<VersionItem> listener) {
        RequestManager2.checkVersion(listener);
    }

    public boolean isRedPointAutoUpdateOn(SettingActivity settingActivity) {
        return MmkvStoreManager.getInstance().getDefaultStore().getBooleanOrDefault("isShowRedPoinAutoUpdateBill", true);
    }

    /**
     * 账户未锁定且距上次账户安全提示已超过间隔时返回 true
     */
    public boolean isAccountSafetyDue() {
        // When a mobile number is bound, the timer is never checked.
        return !AccountSession.getInstance().getAccount().isMobNumBound()
                && DateUtils.isTimeExceeded(AppGlobals.getContext(), "account_Safety_time");
    }

}
