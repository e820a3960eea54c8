/*
 * Account-safety settings screen with a gesture password switch, a reset-gesture row, a login
 * password entry and phone binding. The presenter's hasImportSource value is read as the current
 * password state and drives the check box and reset rows. One GesturePwdDialog is reused;
 * showGestureVerify, showGestureSetup and showPasswordVerify each set its mode and unlock listener
 * before showing it, and every unlock calls onPwdStateChanged to resync the box and rows. onResume
 * refreshes the presenter state and the phone binding label.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import unnamed.AccountSession;
import unnamed.CardNavigator;
import unnamed.CheckableView;
import unnamed.EventTracker2;
import unnamed.GesturePwdDialog;
import unnamed.HostSdkManager;
import unnamed.ImportTipPresenter;
import unnamed.LoginManager;
import unnamed.RouterCallback;
import unnamed.StringUtils2;
import unnamed.UrlRouter;
import unnamed.ViewUtils;
import unnamed.WebUrls;

public class PwdMangerActivity extends BaseActivity implements CheckableView {

    ImportTipPresenter pwdManager;

    private View localPwdLayout;

    private View resetLocalPwdLayout;
    private View resetPwdDivider;

    private View phoneNumLayout;

    /**
     * Created once in initViews and reused for every dialog mode.
     */
    private GesturePwdDialog patternDialog = null;

    private TextView phoneNumText;
    private View loginPwdLayout;
    private CheckBox setPwdCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_manager);
        pwdManager = new ImportTipPresenter(this);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.setting_account_safety, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
        getNavigator().setItemBackgroundRes(R.color.white);
        getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume lets changes made on other screens, such as phone binding,
        // show here.
        pwdManager.updateImportState();
        phoneNumText.setText(buildBindStatusText());
    }

    @Override
    public boolean setItemTextColorRes(int res) {
        if (res == R.id.backMenu) {
            onBackPressed();
        }
        return super.setItemTextColorRes(res);
    }

    public void initViews() {

        localPwdLayout = findViewById(R.id.setting_set_local_pwd_layout);

        setPwdCheckBox = (CheckBox) findViewById(R.id.setting_setpwd_cb);

        resetPwdDivider = findViewById(R.id.setting_reset_pwd_divider);

        resetLocalPwdLayout = findViewById(R.id.setting_reset_local_pwd_layout);

        loginPwdLayout = findViewById(R.id.setting_login_pwd);

        phoneNumText = (TextView) findViewById(R.id.phoneNumTv);

        loginPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logEvent("ME_MODIFY_LOGIN_PWD");
                LoginManager.openSetPassword(PwdMangerActivity.this);
            }
        });

        // The initial state is set before the change listener is attached below, so it does not
        // trigger onGestureToggled.
        setPwdCheckBox.setChecked(pwdManager.hasImportSource());
        if (patternDialog == null) {
            patternDialog = new GesturePwdDialog(this);
        }
        // If the dialog is already showing, returns before any listener below is attached and
        // before phoneNumLayout is looked up.
        if (patternDialog.isShowing()) {
            return;
        }

        // A no-op placeholder that each show method replaces with its own listener.
        patternDialog.setUnlockListener(new GesturePwdDialog.UnlockListener() {
            @Override
            public void onUnlock() {

            }
        });
        setPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onGestureToggled(isChecked);
            }
        });

        loginPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker2.logEvent("ME_MODIFY_LOGIN_PWD");
                LoginManager.openSetPassword(PwdMangerActivity.this);
            }
        });
        resetLocalPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGestureVerify();
            }
        });
        localPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current state; only a false value leads to the password check.
                onLocalPwdToggled(pwdManager.hasImportSource());
            }
        });
        phoneNumLayout = findViewById(R.id.phone_num_ly);
        phoneNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bound number opens the change-binding page on the debug or release host; an
                // unbound one logs an event and routes to the bind page with the skip option
                // hidden.
                if (AccountSession.getInstance().getAccount().isMobNumBound()) {
                    if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
                        CardNavigator.openUrl(PwdMangerActivity.this,
                                WebUrls.debugHost + "/reform/mob/change_bind_entry?lanrovanClientNav=0");
                    } else {
                        CardNavigator.openUrl(PwdMangerActivity.this,
                                "https://user.app-host.example/reform/mob/change_bind_entry?lanrovanClientNav=0");
                    }
                } else {
                    EventTracker2.logEvent("SETTING_PHONE");
                    UrlRouter.with(PwdMangerActivity.this).open("nt://credit-sdk-user/gotoBindPhoneNum?isShowSkip=false",
                            (Activity) PwdMangerActivity.this, (RouterCallback) null);
                }
            }
        });
        phoneNumText.setText(buildBindStatusText());
    }

    public void showPasswordVerify() {
        // Hides the peep mask and clears the app lock state before the dialog opens;
        // showGestureSetup does the same, showGestureVerify does not.
        ViewUtils.hide(findViewById(R.id.peepMask));
        getApplicationLike().setLockState(false);
        patternDialog.setMode(2);
        patternDialog.setUnlockListener(new GesturePwdDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                onPwdStateChanged(pwdManager.hasImportSource());
            }
        });
        patternDialog.show();
    }

    public void onLocalPwdToggled(boolean isChecked) {
        if (!isChecked) {
            showPasswordVerify();
        }
    }

    /**
     * Turning on without a stored password asks for verification, turning off with one opens
     * setup; the reset rows change at once, and the unlock callback later corrects them.
     * setChecked in onPwdStateChanged re-enters here whenever it changes the box.
     */
    public void onGestureToggled(boolean isChecked) {
        EventTracker2.logEvent("ME_GESTURE_PWD");
        if (isChecked) {
            if (!pwdManager.hasImportSource()) {
                showPasswordVerify();
            }
            showResetOptions();
        } else {
            if (pwdManager.hasImportSource()) {
                showGestureSetup();
            }
            hideResetOptions();
        }
    }

    public void showGestureVerify() {
        patternDialog.setMode(0);
        patternDialog.setUnlockListener(new GesturePwdDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                onPwdStateChanged(pwdManager.hasImportSource());
            }
        });
        patternDialog.show();
    }

    public void showGestureSetup() {
        ViewUtils.hide(findViewById(R.id.peepMask));
        getApplicationLike().setLockState(false);
        patternDialog.setMode(1);
        patternDialog.setUnlockListener(new GesturePwdDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                onPwdStateChanged(pwdManager.hasImportSource());
            }
        });
        patternDialog.show();
    }

    public void showResetOptions() {
        ViewUtils.show(resetLocalPwdLayout);
        ViewUtils.show(resetPwdDivider);
    }

    public void hideResetOptions() {
        ViewUtils.hide(resetLocalPwdLayout);
        ViewUtils.hide(resetPwdDivider);
    }

    /**
     * Keeps the check box and both reset rows in step with one boolean.
     */
    public void onPwdStateChanged(boolean isSet) {
        if (isSet) {
            setChecked(true);
            showResetOptions();
        } else {
            setChecked(false);
            hideResetOptions();
        }
    }

    /**
     * A non-empty mobile number gives the first label in #333333, otherwise the second label in
     * #4088DB; the span covers the whole label and both branches enable phoneNumLayout, which must
     * already be looked up.
     */
    public SpannableString buildBindStatusText() {
        SpannableString  ss ;
        if (!StringUtils2.isNullOrEmpty((CharSequence) AccountSession.getInstance().getAccount().getMobNum())) {

            ss = new SpannableString("已绑定");
            ss.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#333333")),
                    0,
                    "已绑定".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneNumLayout.setEnabled(true);
        } else {
            ss = new SpannableString("去绑定");
            ss.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#4088DB")),
                    0,
                    "去绑定".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneNumLayout.setEnabled(true);
        }
        return ss;
    }

    @Override
    public void setChecked(boolean enabled) {
        setPwdCheckBox.setChecked(enabled);
    }
}
