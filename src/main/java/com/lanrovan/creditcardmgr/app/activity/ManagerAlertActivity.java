/*
 * Settings screen with one check box that turns repayment push alerts on or off. AlertPresenter is
 * asked on every resume to show the stored state, and setSwitchOn is the SwitchView hook that
 * moves the box. User changes go to onAlertToggled, which writes the pushAlert flag to the default
 * store only when the value differs from the presenter's and the user is logged in.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanrovan.creditcardmgr.R;

import unnamed.AlertPresenter;
import unnamed.AppGlobals;
import unnamed.EventTracker2;
import unnamed.HostSdkManager;
import unnamed.LoginNavigator;
import unnamed.LoginSuccessBridge;
import unnamed.MmkvStoreManager;
import unnamed.SwitchView;

public class ManagerAlertActivity extends BaseActivity implements SwitchView {

    CheckBox alertCheckBox;

    AlertPresenter alertManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_alert);
        // Must be created before onResume, which calls showAlert on it.
        alertManager = new AlertPresenter(this);
        initActionBar();
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        alertManager.showAlert(this);
    }

    @Override
    public boolean setItemTextColorRes(int res) {
        // The back menu item triggers back navigation, and super still handles the item
        // afterwards.
        if (res == R.id.backMenu) {
            onBackPressed();
        }
        return super.setItemTextColorRes(res);
    }

    private void initViews() {
        alertCheckBox = (CheckBox) findViewById(R.id.alert_open_cb);
    }

    private void bindListeners() {
        alertCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onAlertToggled(isChecked);
            }
        });
    }

    private void initActionBar() {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.manager_alert, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
        getNavigator().setItemBackgroundRes(R.color.white);
        getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);
    }

    public void onAlertToggled(boolean isChecked) {
        EventTracker2.logEvent("ME_REPAY_ALERT");
        // Logs every toggle, then ignores ones that match the presenter's current value, so a
        // programmatic setSwitchOn matching the store writes nothing.
        if (isChecked == alertManager.shouldShowAlert(this)) {
            return;
        }
        // A logged-out user is sent to login and nothing is stored.
        if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            showLoginRequired();
            return;
        }
        if (isChecked) {
            // The stored flag always equals the new check state.
            MmkvStoreManager.getInstance().getDefaultStore().putBoolean("pushAlert", true);
        } else {
            MmkvStoreManager.getInstance().getDefaultStore().putBoolean("pushAlert", false);
        }
    }

    public void showLoginRequired() {
        // The login callback is empty, so nothing is retried after login; the toast shows right
        // after login starts.
        LoginNavigator.launchLogin(this, new LoginSuccessBridge() {
            @Override
            public void onLoginReady() {

            }
        });
        AppGlobals.showToast(getString(R.string.setting_login_first));
    }

    @Override
    public void setSwitchOn(boolean enabled) {
        alertCheckBox.setChecked(enabled);
    }

    @Override
    public void setSwitchEnabled(boolean enabled) {

    }
}
