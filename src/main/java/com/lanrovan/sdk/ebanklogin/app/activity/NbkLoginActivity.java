/*
 * Runs the online-banking login screen of a bank-binding flow. It wires the layout's inputs, tabs
 * and dialogs, and acts as the BankLoginView that BankLoginPresenter calls back to show progress,
 * errors, captcha dialogs and login-type tabs. onCreate builds the BankBindState and the
 * presenter; readIntent then passes the intent to the presenter, shows the loading dialog and
 * starts the agreement, banner and entry/bank loads. Watchers on the account and password fields
 * keep two validity flags that together enable the confirm button, which submits through the
 * presenter. The result of BankParseActivity sets the flags that finish() reads to decide whether
 * to notify the shared ExecutorCallbackHolder listener and whether to cancel the pending bind.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvotra.point.page.PageName;
import com.sdkebanklogin.R;
import com.lanrovan.lib.extension.app.BaseFragmentActivity;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAABanner;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAAGetIsAgreeAlaResult;

import java.util.regex.Pattern;

import unnamed.AccessInputTypes;
import unnamed.ActivityHelper;
import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.BankBindLoader;
import unnamed.BankBindState;
import unnamed.BankEntryRepository;
import unnamed.BankLoginPresenter;
import unnamed.BankLoginView;
import unnamed.BindModule;
import unnamed.LinkNavigator;
import unnamed.CardNumberFormatWatcher;
import unnamed.CollectionUtils;
import unnamed.Constants;
import unnamed.EntryAddType;
import unnamed.ErrorDialog;
import unnamed.EventTracker2;
import unnamed.ExecutorCallbackHolder;
import unnamed.ExplainPwdDialog;
import unnamed.ExplainQueryPwdDialog;
import unnamed.LegacyLinkChecker;
import unnamed.LoadingDialog3;
import unnamed.Logger2;
import unnamed.LoginActuator;
import unnamed.ProviderRegistry;
import unnamed.SafeKeyboardHelper;
import unnamed.SdkConfig;
import unnamed.SdkCore;
import unnamed.SharedState;
import unnamed.StringUtils3;
import unnamed.ToastHelper;
import com.lanrovan.creditcardmgr.vo.nbkimport.LoginVerification;
import unnamed.VerifyCodeDialog;
import unnamed.ExecutorStatus;
import unnamed.ViewUtil;
import unnamed.WarnSmsDialog;
import rx.Subscriber;

/**
 * 网银登录界面
 */
@PageName(a = "NbkLoginActivity")
public class NbkLoginActivity extends BaseFragmentActivity implements BankLoginView {
    /**
     * Upper bound passed to the safe keyboard for account names that match none of the identity,
     * mobile or card kinds in setInputEnabled.
     */
    private final int MAX_HOLDER_LEN = 50;
    TextView titleView;
    EditText accountEdit;
    EditText passwordEdit;
    RadioGroup loginTypeGroup;
    CheckBox consentBox;
    CheckBox savePwdBox;
    TextView accountHint;// 用户名提示
    ImageView accountHelpView;// 用户名提示帮助
    TextView passwordHint;// 密码提示
    TextView pwdHelpView;
    TextView forgetView;
    ViewGroup identityLayout;
    TextView confirmButton;
    TextView agreementView;
    /**
     * Created in onCreate before the presenter, because the presenter is built around this same
     * state object; the account watcher later reads its login-type label from it.
     */
    private BankBindState bindState;
    private BankLoginPresenter presenter;
    /**
     * Three outcome flags read by finish(): resultReturned is set when the parse screen returns
     * RESULT_OK, navigatedToParse once that screen has been opened, and loginFailed when it
     * returns result code 125. Together they decide whether the shared callback gets onFinish and
     * whether the bind is cancelled.
     */
    private boolean resultReturned = false;
    private boolean navigatedToParse = false;
    private boolean loginFailed = false;
    /**
     * Link for the agreement text. It is filled from the first banner entry in loadBanner; while
     * it stays empty, openAgreement opens a built-in default address instead.
     */
    private String agreementUrl;
    /**
     * Per-field validity kept by the two text watchers; the confirm button is enabled only while
     * both are true, so both start false and the button waits for input in each field.
     */
    private boolean accountValid = false;
    private boolean passwordValid = false;
    /**
     * Formatting watcher currently attached to the account field, or null. setInputEnabled removes
     * it before adding a new one, so switching login types never stacks two formatters on the
     * field.
     */
    private TextWatcher accountWatcher;
    private ToastHelper toastHelper;
    private VerifyCodeDialog verifyDialog;
    private LoadingDialog3 loadingDialog;
    private ErrorDialog errorDialog;
    private Animation shakeAnimation;// shakeAnimation
    /** * 安全输入控件 */
    private SafeKeyboardHelper keyboardHelper;

    /**
     * 初始页面控件
     */
    private void initViews() {
        agreementView = (TextView) ViewUtil.find(this, R.id.tvAgreement);
        titleView = (TextView) ViewUtil.find(this, R.id.ctvTitle);
        accountEdit = (EditText) ViewUtil.find(this, R.id.etAccont);
        passwordEdit = (EditText) ViewUtil.find(this, R.id.etPassword);
        loginTypeGroup = (RadioGroup) ViewUtil.find(this, R.id.rgLoginTypeTab);
        consentBox = (CheckBox) ViewUtil.find(this, R.id.cbConsent);
        savePwdBox = (CheckBox) ViewUtil.find(this, R.id.cbMemory);
        accountHelpView = (ImageView) ViewUtil.find(this, R.id.tvUserNameHelp);
        pwdHelpView = (TextView) ViewUtil.find(this, R.id.tvUserPwdHelp);
        forgetView = (TextView) ViewUtil.find(this, R.id.tvPwdForget);
        identityLayout = (ViewGroup) ViewUtil.find(this, R.id.kbIdentity_layout);
        confirmButton = (TextView) ViewUtil.find(this, R.id.tvConfirm);
        // The safe keyboard is bound to the account field and the identity keyboard layout, so it
        // must be built after both views are found. setInputEnabled later tunes its mode and
        // maximum length.
        keyboardHelper = new SafeKeyboardHelper(this, identityLayout, accountEdit);
        accountHint = (TextView) ViewUtil.find(this, R.id.tvAccHint2);
        passwordHint = (TextView) ViewUtil.find(this, R.id.tvPwdHint2);
        // Loaded once and reused by highlightError each time a hint turns red.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.baa_shake);
        // Must run last, because the listeners refer to the views found above.
        setListeners();
    }

    private void setListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One shared click listener dispatches on the view id; each branch records an
                // analytics event before it acts.
                int id = v.getId();
                if (id == R.id.llSafety) {
                    Analytics2.onEventWithValue("IMPORT_SAFE_NETBANK", "" + presenter.getBankId());
                    openSafety();

                } else if (id == R.id.cbMemory) {
                    Analytics2.onEventWithValue("IMPORT_AUTOUPDATE_NETBANK", presenter.getBankId() + "  " + savePwdBox.isChecked());
                    showSmsWarning();

                } else if (id == R.id.ivProblem) {
                    Analytics2.onEventWithValue("IMPORT_PROBLEM_NETBANK", "" + presenter.getBankId());
                    EventTracker2.logEvent("IMPORT_PROBLEM_NETBANK");
                    // The problem entry is shown and wired only for app type 20 (see below). The
                    // same check is repeated here before opening the customer centre.
                    if (SdkConfig.getInstance().getAppType() == 20) {
                        SdkCore.getSessionHandler().openUrl(NbkLoginActivity.this, "nt://app-creditcard/gotoCustomCenter?type=ebank");
                    }

                } else if (id == R.id.tvUserPwdHelp) {
                    showPwdHelp();

                } else if (id == R.id.tvUserNameHelp) {
                    showAccountHelp();

                } else if (id == R.id.tvAgreement) {
                    Analytics2.onEventWithValue("IMPORT_AGREEMENT_NETBANK", presenter.getBankId() + "" );
                    openAgreement();

                } else if (id == R.id.tvConfirm) {
                    presenter.submitLogin();
                } else if (id == R.id.ivBack) {
                    finish();

                } else if (id == R.id.tvPwdForget) {
                    // The forgot-password link is the presenter's account note. Nothing happens
                    // when it is empty; otherwise the keyboards are closed first, so they do not
                    // stay over the opened page.
                    if (!StringUtils3.isEmpty(presenter.getAccountNote())) {
                        Analytics2.onEventWithValue("IMPORT_FORGOTPASSWORD_NETBANK", "" + presenter.getBankId());
                        resetFields();
                        SdkCore.getSessionHandler().openUrl(NbkLoginActivity.this, presenter.getAccountNote());
                    }

                } else if (id == R.id.btn_import_bank) {
                    SdkCore.getSessionHandler().openBankImport(NbkLoginActivity.this, presenter.getBankId());
                }
            }

        };

        findViewById(R.id.llSafety).setOnClickListener(listener);
        findViewById(R.id.cbMemory).setOnClickListener(listener);
        // For any other app type the problem icon is hidden and gets no listener.
        if (SdkConfig.getInstance().getAppType() == 20) {
            findViewById(R.id.ivProblem).setVisibility(View.VISIBLE);
            findViewById(R.id.ivProblem).setOnClickListener(listener);
        } else {
            findViewById(R.id.ivProblem).setVisibility(View.GONE);
        }
        findViewById(R.id.tvUserPwdHelp).setOnClickListener(listener);
        findViewById(R.id.tvUserNameHelp).setOnClickListener(listener);
        agreementView.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        findViewById(R.id.tvPwdForget).setOnClickListener(listener);
        findViewById(R.id.ivBack).setOnClickListener(listener);
        findViewById(R.id.btn_import_bank).setOnClickListener(listener);

        // Touches are forwarded to the safe keyboard helper. handleAccountTouch returns false, so
        // the EditText still handles the touch itself (cursor placement, focus).
        findViewById(R.id.etAccont).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleAccountTouch(v, event);
            }
        });
        findViewById(R.id.etAccont).setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                handleAccountFocus(v, hasFocus);
                // The account help icon is hidden while the field has focus. On losing focus it
                // comes back only when the presenter reports saving enabled, matching the rule
                // applied in setInputEnabled.
                if (hasFocus) {
                    ViewUtil.hide(accountHelpView);
                } else {
                    if (presenter.isSavingEnabled()) {
                        ViewUtil.show(accountHelpView);
                    }
                }
            }

        });
        findViewById(R.id.etPassword).setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password row shows either the forgot-password link (edit mode) or the help
                // text, never both, and hides both while the field is being typed in.
                if (hasFocus) {
                    // 密码提示帮助隐藏
                    ViewUtil.hide(pwdHelpView);
                    // 忘记密码隐藏
                    ViewUtil.hide(forgetView);

                } else {
                    // 编辑模式显示忘记密码，否则显示密码提示帮助
                    if (presenter.isEditMode()) {
                        ViewUtil.show(forgetView);

                    } else {
                        ViewUtil.show(pwdHelpView);

                    }
                }
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text that did not come from a deletion (before == 0) marks the account
                // invalid and skips validation. Text emptied by deleting characters falls through
                // to the checks below, which decide validity again.
                if (StringUtils3.isEmpty(s) && before == 0) {
                    accountValid = false;
                    confirmButton.setEnabled(!(!passwordValid || !accountValid));
                    return;
                }
                // 用户名符合正则表达式，用户名提示恢复灰色
                if (!StringUtils3.isEmpty(presenter.getAccessTip())) {
                    if (Pattern.matches(presenter.getAccessTip(), StringUtils3.normalize(s.toString()))) {
                        accountHint.setTextColor(getResources().getColor(R.color.baa_grey_text_login));
                        accountValid = true;
                    } else {
                        highlightError(accountHint);
                        accountValid = false;
                    }
                } else {
                    // 用户名符合validateInput验证通过
                    if (presenter.getValidationError(bindState.getLoginTypeLabel(), StringUtils3.normalize(s.toString())) == 0) {
                        accountHint.setTextColor(getResources().getColor(R.color.baa_grey_text_login));
                        accountValid = true;
                    } else {
                        highlightError(accountHint);
                        accountValid = false;
                    }
                }
                // 登录按钮可用
                confirmButton.setEnabled(!(!passwordValid || !accountValid));
            }
        });
        // 密码不符合规则时，密码提示文字变红
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 密码符合规则，则允许点击登录按钮
                if (!TextUtils.isEmpty(presenter.getErrorMessage()) && !TextUtils.isEmpty(s)) {
                    if (String.valueOf(s).equals("我是查询密码")) {
                        passwordValid = true;
                    } else {
                        // 如果不符合正则表达式，且LoginType字段为空，则置红
                        if (!Pattern.matches(presenter.getErrorMessage(), s.toString()) && presenter.isLoginTypeEmpty()) {
                            passwordValid = false;
                            highlightError(passwordHint);
                        } else {
                            passwordValid = true;
                            passwordHint.setTextColor(getResources().getColor(R.color.baa_grey_text_login));
                        }
                    }
                } else {
                    // Without a pattern, or with an empty field, the password is invalid only if
                    // it is empty and the login type is empty; otherwise it is valid.
                    if (TextUtils.isEmpty(s) && presenter.isLoginTypeEmpty()) {
                        passwordValid = false;
                    } else {
                        passwordValid = true;
                        passwordHint.setTextColor(getResources().getColor(R.color.baa_grey_text_login));
                    }
                }
                confirmButton.setEnabled(!(!passwordValid || !accountValid));
            }
        });
        ViewUtil.show(findViewById(R.id.llSafety));
        // 禁止长按复制用户名
        accountEdit.setLongClickable(false);
        accountEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

    }

    /** * 安全说明跳转 */
    private void openSafety() {
        LinkNavigator.openSecurityStatement(this);
    }

    /** * 显示短信警告单 */
    private void showSmsWarning() {
        // The warning appears only when the box has just been checked (the click handler runs
        // after the toggle) and the presenter reports the bank as unknown.
        if (savePwdBox.isChecked() && presenter.isBankUnknown()) {
            resetFields();
            WarnSmsDialog dialog = new WarnSmsDialog(this);
            dialog.show();
        }
    }

    /** * 显示帮助说明 */
    private void showPwdHelp() {
        // Keyboards are closed before any check, so they go away even when the early return below
        // shows no dialog.
        resetFields();
        if (presenter.isNewAccount()) {
            return;
        }
        // Card-only banks get the query-password explanation; all others get the general password
        // explanation. Both receive the bank name and phone text.
        if (presenter.isCardOnly()) {
            ExplainQueryPwdDialog dialog = new ExplainQueryPwdDialog(this, presenter.getBankNameText(), presenter.getPhoneText());
            dialog.show();

        } else {
            ExplainPwdDialog dialog = new ExplainPwdDialog(this, presenter.getBankNameText(), presenter.getPhoneText());

            dialog.show();
        }
    }

    /** * 账号帮助 */
    private void showAccountHelp() {
        resetFields();
        Intent i = new Intent(this, NbkNameExplainActivity.class);
        i.putExtra("bank_name", presenter.getBankNameText());
        i.putExtra("phone", presenter.getPhoneText());
        startActivity(i);
        // The safe keyboard is hidden again after starting the explanation screen, since
        // resetFields ran before the new activity appeared.
        if (keyboardHelper != null) {
            keyboardHelper.hideSoftInput();
        }
    }

    private void openAgreement() {
        Analytics.track("2019");
        resetFields();
        SdkCore.getSessionHandler().openUrl(this, StringUtils3.isEmpty(agreementUrl) ? "https://credit.example/apply/action/agreementBank.html"
                : agreementUrl);
    }

    private boolean handleAccountTouch(View v, MotionEvent event) {
        if (keyboardHelper != null) {
            keyboardHelper.onTouch(v, event);
        }
        // Returning false leaves the touch unconsumed, so normal EditText handling continues after
        // the helper sees it.
        return false;
    }

    private void handleAccountFocus(View v, boolean hasFocus) {
        if (keyboardHelper != null) {
            keyboardHelper.onFocusChange(v, hasFocus);
        }
    }

    /** * 应用登陆页签，设定输入框的属性 */
    private void applyLoginTag(View v) {
        // A null view (no child found for the checked id) leaves the inputs and cache untouched.
        if (v != null) {
            // 存储用户名和密码
            presenter.saveLoginCache(accountEdit.getText().toString(), passwordEdit.getText().toString());
            // 通过Tag获取对应的loginGroup
            Object pro = v.getTag(R.id.baaLoginTagData);
            // Only a radio button tagged with a login-type object in addLoginTypeItem changes the
            // selection; the cache is restored either way.
            if (pro != null && pro instanceof BACNbkAccessInputLoginType) {
                BACNbkAccessInputLoginType loginGroup = (BACNbkAccessInputLoginType) pro;
                // 设定登录类型
                presenter.selectLoginType(loginGroup, true);
            }
            // 恢复缓存
            presenter.restoreCache();
        }
    }

    /** * 重置界面 */
    @Override
    public void resetFields() {
        // Both the custom safe keyboard and the system soft keyboard are closed, since either may
        // be up.
        if (keyboardHelper != null) {
            keyboardHelper.hideSoftInput();
        }
        ActivityHelper.hideKeyboard(this);
    }

    /** 完成 */
    @Override
    public void returnResult(TDBindNbkBankData accessBank) {
        LinkNavigator.openAccount((Activity) this, (Object) accessBank);
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes a visible safe keyboard; a later one closes the system
        // keyboard, leaves the screen and applies the configured back transition.
        if (this.keyboardHelper != null && this.keyboardHelper.isKeyboardVisible()) {
            this.keyboardHelper.hideKeyboard();
        } else {
            ActivityHelper.hideKeyboard(this);
            super.onBackPressed();
            BindModule.getAnimConfig().applyBackTransition(this);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is created in onCreate before the prerequisite check, so it exists here
        // even when onCreate returned early.
        if (presenter.isReloginNeeded()) {
            LinkNavigator.openBindAccFinish(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindState = new BankBindState();
        this.presenter = new BankLoginPresenter(this, this.bindState);
        toastHelper = new ToastHelper(this);
        // When prerequisites fail, onCreate returns before the layout, dialogs and views are
        // created. From then on only presenter-driven paths that do not touch views can run.
        if (!presenter.checkPrerequisites()) {
            return;
        }
        setContentView(R.layout.baa_act_nbk_login);
        loadingDialog = new LoadingDialog3(this);
        errorDialog = new ErrorDialog(this);

        initViews();
        // Must follow initViews, because reading the intent starts loads whose callbacks write
        // into the views and dialogs.
        readIntent();
    }

    @Override
    public void showBankLoadError() {
        toastHelper.showToast(getString(R.string.baa_please_login));
        LinkNavigator.openLogin(this);
        finish();
    }

    @Override
    public void clearPasswordInput() {
        // Shows the loading dialog; readIntent calls it to show progress before its three loads
        // start.
        loadingDialog.show();
    }

    /** 隐藏处理中 */
    @Override
    public void hideProgress() {
        loadingDialog.dismiss();
    }

    /** 更新处理中的提示文字 */
    @Override
    public void showToast(String message) {
        // Changes the text of the loading dialog rather than showing a toast.
        loadingDialog.setMessage(message);
    }

    @Override
    public void setTabCount(int count) {
        if (loginTypeGroup == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void setPasswordVisible(boolean visible) {
        if (visible) {
            ViewUtil.show(findViewById(R.id.btn_import_bank));

        } else {
            ViewUtil.gone(findViewById(R.id.btn_import_bank));
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing intent or missing extras ends the screen through showEmptyState with the
        // data-init error toast.
        if (intent == null || intent.getExtras() == null) {
            showEmptyState();
            return;
        }
        presenter.readArguments(intent);
        // After the arguments are read, an unknown bank stops here, with no loading dialog and no
        // requests started.
        if (presenter.isBankUnknown()) {
            return;
        }

        // 显示处理中
        clearPasswordInput();
        // 查询是否已同意授权协议
        loadAgreementState();
        // 查询协议横幅
        loadBanner();
        // 载入条目数据和银行数据
        presenter.loadEntryAndBank();
    }

    private void highlightError(TextView hint) {
        if (hint != null) {
            // The colour check makes the shake run only on the change to red; further invalid
            // keystrokes while the hint is already red neither re-colour nor re-animate it.
            if (hint.getCurrentTextColor() != getResources().getColor(R.color.baaGlobalTxtRedBg)) {
                hint.setTextColor(getResources().getColor(R.color.baaGlobalTxtRedBg));
                hint.startAnimation(shakeAnimation);
            }
        }
    }

    public void finishWithToast(int message) {
        toastHelper.showToast(message);
        finish();
    }

    /** * 提示信息并关闭 */
    @Override
    public void showUnsupportedMessage(String message) {
        toastHelper.showToast(message);
        finish();
    }

    /** * 显示空状态 */
    @Override
    public void showEmptyState() {
        finishWithToast(R.string.baa_add_account_nbk_data_init_err);
    }

    @Override
    public void setBankName(String name) {
        ViewUtil.show(titleView);
        titleView.setText("登录" + name + "网银");
    }

    @Override
    public void refreshAccess() {
        presenter.showBankTitle();
        ((RadioGroup) findViewById(R.id.rgLoginTypeTab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()

        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group != null && checkedId != -1) {
                    Logger2.debug("login onCheckedChanged", "" + checkedId);
                    View v = group.findViewById(checkedId);
                    applyLoginTag(v);
                }
            }
        });
        verifyDialog = new VerifyCodeDialog(this);
        // Every radio button in the group is hidden here; addLoginTypeItem shows each one it fills
        // with a login type.
        for (int i = 0; i < loginTypeGroup.getChildCount(); i++) {
            View v = loginTypeGroup.getChildAt(i);
            if (v instanceof RadioButton) {
                ViewUtil.gone(v);
            }
        }
        // 更新界面
        presenter.updateView();

        ((CheckBox) findViewById(R.id.cbMemory)).setChecked(presenter.canAutoLogin() || presenter.isSavePwdChecked());

        presenter.resumeLogin();

        // 首次输入密码只统计一次
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // The preference flag defaults to true and is written false (synchronously, via
                // commit) after the first non-empty password, so this event is tracked once per
                // stored preferences rather than once per screen.
                if (SdkCore.getUserPrefs().getBoolean("UserActionNbkPsw", true)) {
                    if (!StringUtils3.isEmpty(edit)) {
                        Analytics.track("2015");
                        SdkCore.getUserPrefs().edit().putBoolean("UserActionNbkPsw", false).commit();
                    }
                }
            }
        });
    }

    @Override
    public void setLoginTypeVisible(boolean visible) {
        if (visible) {
            ViewUtil.show(findViewById(R.id.rlLoginTypeTab));
        } else {
            ViewUtil.gone(findViewById(R.id.rlLoginTypeTab));
        }
    }

    @Override
    public void setSupportCreditCard(boolean support) {
        if (support) {
            ViewUtil.show(forgetView);
        } else {
            ViewUtil.gone(forgetView);
        }
    }

    @Override
    public void setPasswordEnabled(boolean enabled) {
        if (enabled) {
            ViewUtil.show(pwdHelpView);
        } else {
            ViewUtil.hide(pwdHelpView);
        }
    }

    /** * 请求输入验证码 */
    @Override
    public void showCaptchaInput() {
        verifyDialog.setLoginType(presenter.getAccessCardId());
        verifyDialog.setBankId(presenter.getBankId());
        // No additional request means a new-add entry; otherwise the dialog is marked as a loan
        // entry.
        if (StringUtils3.isEmpty(presenter.getAdditionalRequest())) {
            verifyDialog.setEnterType(EntryAddType.NEWADD);
        } else {
            verifyDialog.setEnterType(EntryAddType.LOAN);
        }
        verifyDialog.show();
    }

    /** * 关闭验证码 */
    @Override
    public void clearCaptcha() {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
    }

    /** * 重置验证码 */
    @Override
    public void hideCaptchaInput() {
        if (verifyDialog != null) {
            verifyDialog.reset();
        }
    }

    @Override
    public void showProgressMessage(String message) {
        verifyDialog.showLoading(message);
    }

    @Override
    public void showDialog(LoginVerification verification, String bankName, String phone, ExecutorStatus status) {
        verifyDialog.showVerify(verification, bankName, phone, status);
    }

    @Override
    public void showVerification(LoginActuator actuator) {
        // Each call replaces the dialog's listener, so later confirm or cancel actions go to the
        // most recent actuator.
        verifyDialog.setListener(new CaptchaListener(actuator));
    }

    @Override
    public void clearEntry() {
        LegacyLinkChecker.isHandledByDefault(this, "action://bind_acc_finish", null);
    }

    @Override
    public void addLoginTypeItem(int typeId, BACNbkAccessInputLoginType info, boolean isLast) {
        // Maps a login-type id to its child position in the group: 0 stays 0, 1 becomes 2, 2
        // becomes 4, and any other id is used unchanged (3 stays 3). A position with no
        // RadioButton child is ignored.
        int index = typeId;
        if (typeId == 1) {
            index++;
        } else if (typeId == 2) {
            index += 2;
        }

        View v = loginTypeGroup.getChildAt(index);
        if (v != null && v instanceof RadioButton) {
            RadioButton radio = (RadioButton) v;

            ViewUtil.show(radio);
            // The login type and child position are stored as tags; applyLoginTag reads the
            // login-type tag back when this button is checked.
            radio.setTag(R.id.baaLoginTagData, info);
            radio.setTag(R.id.baaLoginTagBtnIndex, index);
            radio.setText(AccessInputTypes.getAccTitle(info));
            // Checking the selected button fires the group's change listener set in refreshAccess,
            // which applies this type and restores the cache.
            if (typeId == presenter.getSelectedIndex()) {
                radio.setChecked(true);
            }
            // The last item gets the middle-button background and makes the divider visible.
            if (isLast) {
                radio.setBackgroundResource(R.drawable.baa_btn_middle_access_type);
                findViewById(R.id.radioDivide).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setInputEnabled(boolean support) {
        if (accountWatcher != null) {
            accountEdit.removeTextChangedListener(accountWatcher);
            accountWatcher = null;
        }
        if (support) {
            boolean isKeyboard = keyboardHelper != null;

            // Settings per account kind: identity gets a formatting watcher with style 6,
            // safe-keyboard mode 2 and at most 20 characters; mobile gets mode 1 and 11 characters
            // with no watcher; card gets style 4, mode 1 and 23 characters; anything else gets
            // mode 0 and MAX_HOLDER_LEN. When support is false, only the old watcher is removed.
            if (presenter.matchesAccountName("identity")) {
                // 添加输入发生变化的监听器
                accountWatcher = new AccountLogWatcher(6, accountEdit);
                accountEdit.addTextChangedListener(accountWatcher);
                if (isKeyboard) {
                    keyboardHelper.setInputMode(2);
                    keyboardHelper.setMaxLength(20);

                }
            } else if (presenter.matchesAccountName("mobile")) {
                if (isKeyboard) {
                    keyboardHelper.setInputMode(1);
                    keyboardHelper.setMaxLength(11);
                }
            } else if (presenter.matchesAccountName("card")) {
                accountWatcher = new AccountLogWatcher(4, accountEdit);
                accountEdit.addTextChangedListener(accountWatcher);
                if (isKeyboard) {
                    keyboardHelper.setInputMode(1);
                    keyboardHelper.setMaxLength(23);
                }
            } else {
                if (isKeyboard) {
                    keyboardHelper.setInputMode(0);
                    keyboardHelper.setMaxLength(MAX_HOLDER_LEN);
                }
            }
        }
        accountEdit.setHint(presenter.getUserName());
        accountHint.setText(presenter.getPasswordHint());

        // The password row is shown, with its hint and helper text, only when the login type is
        // empty; otherwise it is hidden. getInputType reports this visibility.
        if (presenter.isLoginTypeEmpty()) {
            ViewUtil.show(findViewById(R.id.rlPassword));
            passwordEdit.setHint(presenter.getAccessDisplayName());
            passwordHint.setText(presenter.getAccessHint());

        } else {
            ViewUtil.gone(findViewById(R.id.rlPassword));
        }

        // Applies the same help-icon rule as the account focus listener: hidden while focused,
        // shown after that only when saving is enabled.
        if (!accountEdit.isFocused()) {
            if (presenter.isSavingEnabled()) {
                ViewUtil.show(accountHelpView);
            } else {
                ViewUtil.hide(accountHelpView);
            }
        } else {
            ViewUtil.hide(accountHelpView);
        }
    }

    @Override
    public void setEntryName(String entryName) {
        accountEdit.setText(entryName);
    }

    @Override
    public String getInputName() {
        return accountEdit.getText().toString();
    }

    @Override
    public void setCreditCardEnabled(boolean enable) {
        accountEdit.setFocusable(enable);
        accountEdit.setEnabled(enable);
    }

    @Override
    public String getInputValue() {
        return passwordEdit.getText().toString();
    }

    @Override
    public void setPasswordText(String password) {
        passwordEdit.setText(password);
    }

    @Override
    public int getInputType() {
        // Returns the password row's View visibility constant, VISIBLE or GONE as set in
        // setInputEnabled, rather than an input-type value.
        return findViewById(R.id.rlPassword).getVisibility();
    }

    /** 输入错误的提示,直接弹窗 */
    @Override
    public void showValidationError(int error) {
        setErrorText(getString(error));
    }

    /** 错误提示弹窗 */
    @Override
    public void setErrorText(String desp) {
        // An empty message or the literal text "null" (any case) closes the error dialog instead
        // of showing it.
        if (!StringUtils3.isEmpty(desp) && !"null".equalsIgnoreCase(desp)) {
            errorDialog.setErrorMessage(desp);
            errorDialog.show();
        } else {
            errorDialog.dismiss();
        }
    }

    /** 错误提示弹窗 */
    @Override
    public void showLoginError(LoginActuator actuator, String errorDesp) {
        if (!StringUtils3.isEmpty(errorDesp) && !"null".equalsIgnoreCase(errorDesp)) {
            // Dialog action priority: a customer phone on the actuator gives a contact-bank
            // button; failing that, error code "0001" gives a forgot-password button opening the
            // account note; anything else hides the left button. With a null actuator, the dialog
            // keeps whatever action it was last given.
            if (actuator != null) {
                if (!StringUtils3.isEmpty(actuator.getCustomerPhone())) {
                    errorDialog.setAction(ErrorDialog.Action.CONTACT_BANK);
                    errorDialog.setBankContact(actuator.getCustomerPhone());

                } else if (actuator.getErrorCode() != null && "0001".equals(actuator.getErrorCode())) {
                    errorDialog.setAction(ErrorDialog.Action.FORGET_PWD);
                    errorDialog.setForgetPwdUrl(presenter.getAccountNote());
                } else {
                    errorDialog.setLeftButtonVisible(false);
                }
            }

            errorDialog.setErrorMessage(errorDesp);
            errorDialog.show();

        } else {
            errorDialog.dismiss();
        }
    }

    @Override
    public boolean isPasswordSaved() {
        // Returns the consent checkbox state.
        return consentBox.isChecked();
    }

    @Override
    public boolean isCardInputRequired() {
        // Returns the save-password checkbox state.
        return savePwdBox.isChecked();
    }


    /** 关闭页面时通知回调并取消未完成的绑定 */
    @Override
    public void finish() {
        resetFields();
        // When the presenter has an entry id above -1, the caller receives it with
        // RESULT_CANCELED; this result is set on every finish, including after a successful parse.
        if (presenter.getSimpleCardId() > -1) {
            Intent data = new Intent();
            data.putExtra("entryId", presenter.getSimpleCardId());
            setResult(Activity.RESULT_CANCELED, data);
        }
        // The shared callback receives onFinish only when the screen closes without a parse
        // outcome; it is then cleared so it fires at most once. Success and the 125 result notify
        // it in onActivityResult instead.
        if (!resultReturned && !loginFailed) {
            ExecutorCallbackHolder.ExecutorCallback listener = ExecutorCallbackHolder.getInstance().getListener();
            if (listener != null) {
                listener.onFinish();
                ExecutorCallbackHolder.getInstance().setListener(null);
            }
        }
        // The pending bind is cancelled by entry id only if the parse screen was never opened and
        // no outcome arrived. Once navigatedToParse is set, even a later cancel from that screen
        // leaves the bind running.
        if (!navigatedToParse && !resultReturned && !loginFailed) {
            ProviderRegistry.getInstance().take(BankBindLoader.class).cancelById(presenter.getEntryId());
        }
        super.finish();
    }

    /** 进入账单解析页面 */
    @Override
    public void returnResultWithIds(TDBindNbkBankData accessBank, Long entryId, long bankType) {
        // Set before starting the parse screen, so finish() no longer cancels the bind for this
        // entry.
        navigatedToParse = true;
        Intent i = new Intent(this, BankParseActivity.class);
        i.putExtra("key_account", String.valueOf(entryId));
        i.putExtra("key_bank", presenter.getBankNameText());
        startActivityForResult(i, Constants.RB_BANK_ACCRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from the parse screen clears loginFailed so the user can retry here. When it
        // carries an error message, the message is shown and the import button is made visible.
        if (requestCode == Constants.RB_BANK_ACCRESS && resultCode == Activity.RESULT_CANCELED && data != null) {
            // 取消恢复状态
            loginFailed = false;
            if (!StringUtils3.isEmpty(data.getStringExtra("error_msg"))) {
                setErrorText(data.getStringExtra("error_msg"));
                setPasswordVisible(true);
            }
        }
        // On success the shared callback gets onStart and is cleared, then the screen closes.
        // resultReturned makes finish() skip both onFinish and the cancel.
        if (requestCode == Constants.RB_BANK_ACCRESS && resultCode == Activity.RESULT_OK) {
            resultReturned = true;//登录成功
            loginFailed = false;
            ExecutorCallbackHolder.ExecutorCallback listener = ExecutorCallbackHolder.getInstance().getListener();
            if (listener != null) {
                listener.onStart();
                ExecutorCallbackHolder.getInstance().setListener(null);
            }
            finish();
        }
        // Result 125 marks the login as failed, passes the error extra to the shared callback's
        // onError, clears it and closes. loginFailed makes finish() skip onFinish and the cancel.
        if (requestCode == Constants.RB_BANK_ACCRESS && resultCode == 125) {
            loginFailed = true;
            ExecutorCallbackHolder.ExecutorCallback listener = ExecutorCallbackHolder.getInstance().getListener();
            if (listener != null) {
                listener.onError(data.getStringExtra(SharedState.value));
                ExecutorCallbackHolder.getInstance().setListener(null);
            }
            finish();
        }
    }

    /** * 查询是否已同意授权协议 */
    private void loadAgreementState() {
        // Errors are ignored, so the consent box keeps its layout default when the request fails.
        BankEntryRepository.fetchAgreementStatus() //
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object result) {
                        applyAgreement((BAAGetIsAgreeAlaResult) result);
                    }

                    public void applyAgreement(BAAGetIsAgreeAlaResult state) {
                        consentBox.setChecked(state.ischecked());
                    }
                });
    }

    /** * 载入协议横幅 */
    private void loadBanner() {
        // Errors and empty results are ignored; the agreement text and link change only when the
        // banner has at least one entry, and only the first entry is used.
        BankEntryRepository.fetchBanner() //
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object result) {
                        applyBanner((BAABanner) result);
                    }

                    public void applyBanner(BAABanner banner) {
                        if (banner != null && !CollectionUtils.isEmpty(banner.getBannerList())) {
                            agreementView.setText(banner.getBannerList().get(0).getTitle());
                            agreementUrl = banner.getBannerList().get(0).getLinkUrl();
                        }
                    }
                });

    }

    /**
     * Ties the verification dialog to one login actuator, so the entered code or the cancel goes
     * back to the presenter with the actuator that asked for it.
     */
    public class CaptchaListener implements VerifyCodeDialog.VerifyListener {

        private LoginActuator actuator;

        public CaptchaListener(LoginActuator actuator) {
            this.actuator = actuator;
        }

        @Override
        public void onConfirm(String code) {
            presenter.retryVerification(code, actuator);
        }

        @Override
        public void onCancel() {
            presenter.cancelVerification(actuator);
        }
    }

    /** * 账号输入格式化，首次输入时统计一次 */
    class AccountLogWatcher extends CardNumberFormatWatcher {
        public AccountLogWatcher(int styleForAccountLogin, EditText accountEdit) {
            super(styleForAccountLogin, accountEdit);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The base class's formatting runs first; then the first non-empty account text is
            // tracked once, using the same persisted-flag scheme as the password tracker in
            // refreshAccess.
            super.afterTextChanged(editable);
            if (SdkCore.getUserPrefs().getBoolean("UserActionNbkAcc", true)) {
                if (!StringUtils3.isEmpty(editable)) {
                    Analytics.track("2014");
                    SdkCore.getUserPrefs().edit().putBoolean("UserActionNbkAcc", false).commit();
                }
            }
        }
    }

}
