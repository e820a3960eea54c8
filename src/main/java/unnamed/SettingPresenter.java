/*
 * Runs version checks and reads alert settings through a SettingAlertHelper, and turns the results
 * into dialogs and red dots on a SettingView. Both version checks decide from the VersionItem
 * passed in by the caller, not the one delivered to the callback. They act on it only once the
 * check reports success.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanrovan.creditcardmgr.app.activity.SettingActivity;
import com.lanrovan.creditcardmgr.vo.VersionItem;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

public class SettingPresenter {
    private SettingAlertHelper service;
    private SettingView view;
    public SettingPresenter(SettingView view) {
        this.view = view;

        service = new SettingAlertHelper();
    }

    public void checkUpdate(final Context context, final VersionItem versionItem) {
        service.checkVersion(new ResultListener<VersionItem>() {
            public void onResult(boolean success, VersionItem data, String errMsg) {
                if (success) {
                    LoadingDialogHelper.dismissLoading(context);
                    // On success with a null versionItem, the loading dialog is dismissed but no
                    // dialog is shown.
                    if (versionItem != null) {
                        if (versionItem.needUpdateApp()) {
                            // Network type 1 is Wi-Fi
                            if (NetworkUtils.getNetworkType(context) == 1) {
                                // When an update is needed, network type 1 shows the Wi-Fi dialog.
                                // On any other type the inner check repeats the outer one, so the
                                // update dialog is shown.
                                view.showWifiUpdateDialog(versionItem);
                            } else {
                                if (versionItem.needUpdateApp()) {
                                    view.showVersionUpdateDialog(versionItem);
                                } else {
                                    view.showLatestVersionDialog();
                                }
                            }
                        } else {
                            view.showLatestVersionDialog();
                        }
                    }
                } else {
                    // A null or empty message falls back to a fixed text, which is then wrapped in
                    // a WacError built from a VolleyError for display.
                    String errMsgt = StringUtils2.isNullOrEmpty(errMsg) ? "发生未知错误" : errMsg;
                    WacError error = new WacError(new VolleyError(errMsgt));
                    WacErrorDisplay.showError(context, error);
                }
            }
        });
    }
    public void checkForceUpdate(final Context context, final VersionItem versionItem) {
        service.checkVersion(new ResultListener<VersionItem>() {
            public void onResult(boolean success, VersionItem data, String msg) {
                if (success) {
                    LoadingDialogHelper.dismissLoading(context);
                    if (versionItem != null) {
                        // The red dot shows only when the check succeeds, versionItem is non-null,
                        // an update is needed and the network type is 1; every other path hides
                        // it.
                        if (versionItem.needUpdateApp()) {
                            if (NetworkUtils.getNetworkType(context) == 1) {
                                view.showRedDot();
                            } else {
                                view.hideRedDot();
                            }
                        } else {
                            view.hideRedDot();
                        }
                    } else {
                        view.hideRedDot();
                    }
                } else {
                    view.hideRedDot();
                }
            }
        });
    }

    public void onCheckClicked(SettingActivity ctx) {
        // Pushes the current push-alert setting to the view as the switch state.
        if (service.isPushAlertOn(ctx)) {
            view.onSwitchChanged(true);
        } else {
            view.onSwitchChanged(false);
        }
    }
    public void refreshSettings() {
        // The account dot follows whether the account safety check is due, and the auto-update dot
        // follows its red-point setting.
        if (service.isAccountSafetyDue()) {
            view.showAccountRedDot();
        } else {
            view.hideAccountRedDot();
        }
    }
    public void updateSettingsLabel(SettingActivity ctx) {
        if (service.isRedPointAutoUpdateOn(ctx)) {
            view.showAutoUpdateRedDot();
        } else {
            view.hideAutoUpdateRedDot();
        }
    }
}
