package unnamed;

import com.lanrovan.creditcardmgr.vo.VersionItem;

/**
 * The settings page as SettingPresenter drives it.
 */
public interface SettingView {
    void showVersionUpdateDialog(VersionItem versionInfo);

    void showWifiUpdateDialog(VersionItem versionInfo);

    void showLatestVersionDialog();

    void showRedDot();

    void hideRedDot();

    void showAutoUpdateRedDot();

    void hideAutoUpdateRedDot();

    void showAccountRedDot();

    void hideAccountRedDot();

    void onSwitchChanged(boolean isChecked);
}
