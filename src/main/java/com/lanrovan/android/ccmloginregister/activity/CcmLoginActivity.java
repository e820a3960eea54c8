/*
 * Drives a login screen that offers SMS-code login or account/password login, plus WeChat, QQ and
 * Weibo entries, and reports the result to a shared bridge. onCreate picks one of three layouts by
 * host version code, then initViews wires text watchers that keep the login and send-code buttons
 * in step with the fields of the current mode. Login requests go to LoginPresenter3, which reports
 * back through the LoginView methods here: loading, errors, captcha, countdown start and success.
 * On success, checkPersonVerified may open a verification screen, then finishWithSuccess notifies
 * and clears the bridge and finishes; back press sends onCancel to the bridge instead. State
 * shared across these paths is loginMode, the four filled flags, one reused Toast and the
 * countdown timer.
 */
package com.lanrovan.android.ccmloginregister.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.wacai.webview.WebViewSDK;
import com.ccmloginregister.R;
import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;
import com.lanrovan.android.ccmloginregister.remote.CcmJsonBoolean;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AgreementListResponse;
import unnamed.SimpleTextWatcher;
import unnamed.RouterCallback;
import unnamed.NeutronError;
import unnamed.UrlRouter;
import unnamed.HostSdkManager;
import unnamed.StringUtils3;
import unnamed.LegacyLinkOpener;
import unnamed.Analytics2;
import unnamed.ImageVerifyListener;
import unnamed.LoginPresenter3;
import unnamed.LoginView;
import unnamed.BridgeHolder;
import unnamed.LoginType2;
import unnamed.ImageVerifyDialog;
import unnamed.LoadingDialog3;
import unnamed.EventTracker2;
import unnamed.AccountSession;

/**
 * Acts as its own click, layout-change, captcha-result and LoginView callback target, so the
 * presenter and views all call back into this one instance.
 */
public class CcmLoginActivity extends Activity
        implements View.OnClickListener, View.OnLayoutChangeListener, ImageVerifyListener,
        LoginView {

    /**
     * Static flag set to true in onCreate and passed as the last argument of every smsLogin call.
     */
    public static boolean active;

    private EditText accountInput;

    private EditText passwordInput;

    private EditText phoneInput;

    private EditText verifyCodeInput;

    private TextView sendCodeButton;

    private RelativeLayout passwordFieldLayout;

    private ImageView weixinIcon;

    private ImageView qqIcon;

    private ImageView weiboIcon;

    private View bottomBar;
    private TextView protocolText;
    /**
     * Shown only on host version 171, where the single-agreement row is hidden instead.
     */
    private TextView moreProtocolText; // 更多协议
    private TextView registerText;  // 快速注册
    private TextView switchToVerifyCode;
    private TextView switchToPasswordLogin;
    /**
     * History dropdown under the account field; it is built lazily by buildAccountPopup and then
     * reused.
     */
    private PopupWindow accountPopup;
    private RelativeLayout passwordPanel;
    private RelativeLayout smsPanel;

    public View rootView;
    /**
     * Mirrors whether the phone field is non-empty; the text watchers update it and read it
     * together with codeFilled.
     */
    private boolean phoneFilled = false;
    /**
     * Mirrors whether the account field is non-empty; AccountTextWatcher updates it and reads it
     * together with passwordFilled.
     */
    private boolean accountFilled = false;
    private boolean passwordFilled = false;
    private boolean codeFilled = false;
    private Button loginButton;
    private CheckBox agreementCheckBox;
    private View oneAgreeView;

    private Toast toast = null;

    private LoginPresenter3 loginPresenter;
    // 1: 短信验证码登录, 0: 账号密码登录
    private int loginMode = 1;

    private int screenHeight = 0;
    /**
     * A third of the display height, for example 1920 / 3 = 640 pixels.
     */
    private int thirdHeight = 0;
    /**
     * Compared against LoginType2 codes in initViews to choose the starting mode and the hint to
     * show.
     */
    private int thirdPartyType;
    /**
     * Created on demand by showLoading and dropped by hideLoading, so each show after a hide
     * builds a new dialog.
     */
    private LoadingDialog3 loadingDialog;
    private int agreementColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The host version code selects the layout: 20 and 171 each get their own, and any other
        // value gets the default. All three must contain the view ids that initViews looks up.
        super.onCreate(savedInstanceState);
        if (HostSdkManager.getInstance().getVersionCode() == 20) {
            setContentView(R.layout.clr_login_act_new);
        } else if (171 == HostSdkManager.getInstance()
                .getVersionCode()) {
            setContentView(R.layout.clr_login_act_171);
        } else {
            setContentView(R.layout.clr_login_act);
        }
        // The presenter must exist before initViews, which calls it to build the agreement text
        // and to load user and agreement info.
        this.loginPresenter = new LoginPresenter3(this);
        active = true;
        initViews();
        // Listeners are bound only after initViews, because bindClickListeners uses the views that
        // initViews assigns.
        bindClickListeners();
    }

    private void initViews() {
        //-----------------------------------------
        // step:  初始化View等
        //-----------------------------------------
        agreementColor = getResources().getColor(R.color.clr_login_agreement);
        rootView = findViewById(R.id.root_rl_pl);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Example: with a 1920-pixel display height this stores 640.
        thirdHeight = screenHeight / 3;

        accountInput = (EditText) findViewById(R.id.jz_etAccount);
        AccountTextWatcher textWatcher = new AccountTextWatcher();
        accountInput.addTextChangedListener(textWatcher);

        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the IME Next action only to close an open history popup; otherwise it
                // returns false, so focus moves on as usual.
                if (actionId == EditorInfo.IME_ACTION_NEXT && accountPopup != null && accountPopup.isShowing()) {
                    accountPopup.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The "hasThird" extra defaults to true, so the third-party rows hide only when the caller
        // passes false explicitly.
        if (!getIntent().getBooleanExtra("hasThird", true)) {
            findViewById(R.id.pl_ll_thirdlogin).setVisibility(View.GONE);
            findViewById(R.id.rl_third_login).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pl_ll_thirdlogin).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_third_login).setVisibility(View.VISIBLE);

        }
        phoneInput = (EditText) findViewById(R.id.sl_etPhoneNum);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The send-code button is re-enabled only while its label is the plain send text.
                // During a countdown the label shows seconds, so typing cannot enable it early.
                if (charSequence.length() > 0) {
                    if (sendCodeButton.getText().equals(getResources().getString(R.string.send_verifycode))) {
                        sendCodeButton.setEnabled(true);
                    }
                } else {
                    sendCodeButton.setEnabled(false);
                }

                // The login button turns on only in SMS mode when both phone and code are filled.
                // Every other path falls through and disables it.
                if (charSequence.length() == 0) {
                    phoneFilled = false;
                } else {
                    phoneFilled = true;

                    if (loginMode == 1 && codeFilled) {
                        loginButton.setEnabled(true);
                        return;
                    }
                }

                loginButton.setEnabled(false);
            }
        });
        verifyCodeInput = (EditText) findViewById(R.id.sl_etVerifyCode);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Mirrors the phone watcher: the button enables only when loginMode is 1 and
                // phoneFilled is true, otherwise it is disabled.
                if (charSequence.length() == 0) {
                    codeFilled = false;
                } else {
                    codeFilled = true;

                    if (loginMode == 1 && phoneFilled) {
                        loginButton.setEnabled(true);
                        return;
                    }
                }

                loginButton.setEnabled(false);
            }
        });
        registerText = (TextView) findViewById(R.id.tv_register);
        oneAgreeView = findViewById(R.id.oneAgreeLayout);
        moreProtocolText = (TextView) findViewById(R.id.tvMoreProtocol);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_verifycode);
        sendCodeButton.setOnClickListener(this);
        passwordFieldLayout = (RelativeLayout) findViewById(R.id.pl_rl_etPassword);
        weixinIcon = (ImageView) findViewById(R.id.iv_weixin);
        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        weiboIcon = (ImageView) findViewById(R.id.iv_weibo);
        bottomBar = findViewById(R.id.rl_bottom);
        ViewGroup rootView2 = (ViewGroup) findViewById(R.id.root_rl_pl);
        passwordPanel = (RelativeLayout) findViewById(R.id.rl_ed_password);
        smsPanel = (RelativeLayout) findViewById(R.id.rl_ed_sms);
        passwordInput = (EditText) findViewById(R.id.jz_etPassword);
        protocolText = (TextView) findViewById(R.id.tvProtocol);

        // Default agreement text with clickable spans. LinkMovementMethod is needed for the links
        // to respond to taps. onUserInfoLoaded may replace this text later.
        protocolText.setText(loginPresenter.buildUserAgreementText());
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        loginButton = (Button) findViewById(R.id.jz_btn_login);
        switchToVerifyCode = (TextView) findViewById(R.id.tv_verify_code);
        switchToPasswordLogin = (TextView) findViewById(R.id.tv_passsword_login);

        // Without password login allowed, both mode switches are hidden. setLoginMode hides them
        // again after each switch, because it sets their visibility itself.
        if (!getIntent().getBooleanExtra("needPwdLogin", true)) {
            switchToVerifyCode.setVisibility(View.GONE);
            switchToPasswordLogin.setVisibility(View.GONE);
        } else {
            switchToVerifyCode.setVisibility(View.VISIBLE);
            switchToPasswordLogin.setVisibility(View.VISIBLE);

        }

        // On version 171 the single-agreement row gives way to the "more protocol" text. Both
        // views may be missing from a layout, hence the null checks.
        if (171 == HostSdkManager.getInstance()
                .getVersionCode()) {
            // 如果是171的话
            if (oneAgreeView != null) {
                oneAgreeView.setVisibility(View.GONE);
            }
            if (moreProtocolText != null) {
                moreProtocolText.setVisibility(View.VISIBLE);
            }
        } else {
            if (oneAgreeView != null) {
                oneAgreeView.setVisibility(View.VISIBLE);
            }
            if (moreProtocolText != null) {
                moreProtocolText.setVisibility(View.GONE);
            }
        }

        // Sixty-second countdown with one tick per second. It is created here but only started by
        // clearInput.
        countDownTimer = new VerifyCodeTimer(60 * 1000, 1000);
        agreementCheckBox = (CheckBox) findViewById(R.id.pl_checkbox_agreement);

        loginPresenter.loadUserInfo();
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // IME Go on the password field logs in at once with an empty captcha code, the
                    // same as pressing the login button in password mode.
                    loginPresenter.pwdLogin(accountInput.getText().toString(), passwordInput.getText().toString(), agreementCheckBox.isChecked(), "");
                    return true;
                } else {
                    return false;
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Password-mode counterpart of the SMS watchers: it enables the button only when
                // loginMode is 0 and the account is filled, otherwise it disables it.
                if (charSequence.length() == 0) {
                    passwordFilled = false;
                } else {
                    passwordFilled = true;

                    if (loginMode == 0 && accountFilled) {
                        loginButton.setEnabled(true);
                        return;
                    }
                }

                loginButton.setEnabled(false);
            }
        });
        verifyCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any IME action other than Go is left to the system. Go starts SMS login with the
                // current phone, code and agreement state.
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    return false;
                }
                loginPresenter.smsLogin(phoneInput.getText().toString(), verifyCodeInput.getText().toString(), agreementCheckBox.isChecked(), active);
                return true;
            }
        });
        loginPresenter.loadAgreementInfo();


        // Runs while loginMode still holds its field default of 1, before the mode is recomputed
        // below. It can only enable buttons, never disable them.
        updateButtonState();

        /**
         * 若auth类型是NAME，则显示密码登陆
         */
        if (thirdPartyType == LoginType2.USERNAME.getCode()
                || thirdPartyType == LoginType2.MOBILE.getCode()
                || thirdPartyType == LoginType2.EMAIL.getCode()) {
            // Username, mobile and email auth types start in password mode; every other type
            // starts in SMS mode.
            loginMode = 0;
        } else {
            loginMode = 1;
        }

        // When password login is not allowed, SMS mode is forced whatever thirdPartyType chose.
        if (!getIntent().getBooleanExtra("needPwdLogin", true)) {
            setLoginMode(1);
        } else {
            setLoginMode(loginMode);
        }
        // At most one of the three third-party hints is shown, matching thirdPartyType.
        if (thirdPartyType == LoginType2.WEIXIN.getCode()) {
            findViewById(R.id.hint_weixin).setVisibility(View.VISIBLE);
        } else if (thirdPartyType == LoginType2.QQ.getCode()) {
            findViewById(R.id.hint_qq).setVisibility(View.VISIBLE);
        } else if (thirdPartyType == LoginType2.SINA.getCode()) {
            findViewById(R.id.hint_weibo).setVisibility(View.VISIBLE);
        }

        // Host version 26 swaps in a different logo drawable.
        if (HostSdkManager.getInstance().getVersionCode() == 26) {
            //增加信用守卫的logo
            ImageView logoImage = (ImageView) findViewById(R.id.lanrovan_logo);
            logoImage.setImageResource(R.drawable.clr_creditguard_logo);
        }
        // 171 版本下，点击快速注册打开注册页
        if (171 == HostSdkManager.getInstance()
                .getVersionCode() && registerText != null) {
            registerText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The register route's onDone goes straight into the normal success path, so a
                    // registration counts as a login.
                    UrlRouter.with(CcmLoginActivity.this).open("nt://sdk-user/register", CcmLoginActivity.this, new RouterCallback() {
                        @Override
                        public void onDone(String s) {
                            onLoginSuccess();
                        }

                        @Override
                        public void onError(NeutronError e) {
                            showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
                }
            });
        }

    }

    /**
     * Switching modes shows one input panel and hides the other, swaps which switch link is
     * visible, and empties the fields of the mode being shown. Values of {0, 1} are handled; any
     * other value changes only the switch visibility check at the end.
     */
    private void setLoginMode(int loginMode) {
        if (loginMode == 0) {
            passwordPanel.setVisibility(View.VISIBLE);
            smsPanel.setVisibility(View.GONE);
            switchToPasswordLogin.setVisibility(View.INVISIBLE);
            switchToVerifyCode.setVisibility(View.VISIBLE);
            // The text watchers read loginButton and sendCodeButton, so this method must only run
            // after initViews has assigned them.
            accountInput.setText("");
            passwordInput.setText("");
            // The quick-register link appears only in password mode. Some layouts lack it, hence
            // the null check.
            if (registerText != null) {
                registerText.setVisibility(View.VISIBLE);
            }

            this.loginMode = 0;
        } else if (loginMode == 1) {
            passwordPanel.setVisibility(View.GONE);
            smsPanel.setVisibility(View.VISIBLE);
            switchToPasswordLogin.setVisibility(View.VISIBLE);
            switchToVerifyCode.setVisibility(View.INVISIBLE);
            verifyCodeInput.setText("");
            phoneInput.setText("");

            if (registerText != null) {
                registerText.setVisibility(View.GONE);
            }
            this.loginMode = 1;
        }
        // Re-hides both switches when password login is disallowed, since the branches above just
        // made one of them visible.
        if (!getIntent().getBooleanExtra("needPwdLogin", true)) {
            switchToVerifyCode.setVisibility(View.GONE);
            switchToPasswordLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the three third-party icons to enabled at full opacity. It then enables the login
     * button if both fields of the current mode hold text. It never disables anything, so a false
     * state set by the watchers is left as is.
     */
    private void updateButtonState() {
        weixinIcon.setEnabled(true);
        weixinIcon.setAlpha(1.0F);
        qqIcon.setEnabled(true);
        qqIcon.setAlpha(1.0F);
        weiboIcon.setEnabled(true);
        weiboIcon.setAlpha(1.0F);

        if (loginMode == 1) {
            if (phoneInput.getText().length() > 0 && verifyCodeInput.getText().length() > 0) {
                loginButton.setEnabled(true);
                // As in the phone watcher, the send-code button is only enabled when its label is
                // the idle send text, not a countdown.
                if (StringUtils3.isEqual(sendCodeButton.getText().toString(), getResources().getString(R.string.send_verifycode))) {
                    sendCodeButton.setEnabled(true);
                }
            }
        } else if (accountInput.getText().length() > 0 && passwordInput.getText().length() > 0) {
            loginButton.setEnabled(true);
            if (StringUtils3.isEqual(sendCodeButton.getText().toString(), this.getResources().getString(R.string.send_verifycode))) {
                sendCodeButton.setEnabled(true);
            }
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.pl_back).setOnClickListener(CcmLoginActivity.this);
        switchToVerifyCode.setOnClickListener(CcmLoginActivity.this);
        switchToPasswordLogin.setOnClickListener(CcmLoginActivity.this);
        weixinIcon.setOnClickListener(CcmLoginActivity.this);
        qqIcon.setOnClickListener(CcmLoginActivity.this);
        weiboIcon.setOnClickListener(CcmLoginActivity.this);
        // The account field's click has no action in onClick; the dropdown is driven by
        // AccountTextWatcher and onLayoutChange instead.
        findViewById(R.id.jz_etAccount).setOnClickListener(CcmLoginActivity.this);
        findViewById(R.id.iv_forget_password).setOnClickListener(CcmLoginActivity.this);
        protocolText.setOnClickListener(CcmLoginActivity.this);
        loginButton.setOnClickListener(CcmLoginActivity.this);
        agreementCheckBox.setOnClickListener(this);

        // The bottom bar's click only acts on host version 20, where it opens the second login
        // screen.
        bottomBar.setOnClickListener(this);
    }

    /**
     * Builds the dropdown from at most the three newest history entries, newest first. Example:
     * history [a, b, c, d] gives the list d, c, b; with one entry it holds just that entry.
     */
    private PopupWindow buildAccountPopup() {
        ListView historyList = new ListView(this);
        ArrayList<String> dataList = new ArrayList();
        // Assumes getHistoryAccounts() is non-null. Both callers return early when it is null or
        // empty, before this runs.
        int historySize = loginPresenter.getHistoryAccounts().size();
        if (historySize >= 1) {
            dataList.add(loginPresenter.getHistoryAccounts().get(historySize - 1));
        }
        if (historySize >= 2) {
            dataList.add(loginPresenter.getHistoryAccounts().get(historySize - 2));
        }
        if (historySize >= 3) {
            dataList.add(loginPresenter.getHistoryAccounts().get(historySize - 3));
        }

        HistoryAdapter adapter = new HistoryAdapter(dataList, this);
        historyList.setAdapter(adapter);
        historyList.setDividerHeight(0);
        historyList.setFocusableInTouchMode(true);
        // Same width as the account field.
        PopupWindow popupWindow = new PopupWindow(historyList, accountInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Outside touches dismiss the popup; the background drawable is set alongside, as
        // PopupWindow needs one for this on older platform versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
        // Together with INPUT_METHOD_NEEDED, the keyboard stays up while the popup shows.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        return popupWindow;
    }

    @Override
    public void onValidateResult(String code) {
        if (loginMode == 1) {
            verifyCodeInput.requestFocus();
            loginPresenter.sendSmsCode(phoneInput.getText().toString(), code);
        } else if (loginMode == 0) {
            loginPresenter.pwdLogin(accountInput.getText().toString(), passwordInput.getText().toString(), agreementCheckBox.isChecked(), code);
        }

        agreementDialog.dismiss();
    }

    /**
     * Adapter over the popup's history strings, each row showing one account. Tapping a row fills
     * the account field.
     */
    class HistoryAdapter extends BaseAdapter {
        private ArrayList<String> items;
        private LayoutInflater inflater;

        public HistoryAdapter(ArrayList<String> items, Context ctx) {
            this.items = items;
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing, so getView then sets null
            // text.
            return (position < 0 || position >= getCount()) ? null : this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here uses item ids.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View returnView = null;
            if (view == null) {
                // The bottom-row layout is chosen only when a new view is inflated. A recycled
                // view keeps whichever layout it was first built with.
                if (position == getCount() - 1) {
                    view = this.inflater.inflate(R.layout.clr_login_popwin_item_bottom, null);
                } else {
                    view = this.inflater.inflate(R.layout.clr_login_popwin_item, null);
                }
                ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root_rl_pl);

                // 点击历史账号后填入账号输入框
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the tapped row's text into the account field and moves the cursor
                        // to its end. AccountTextWatcher then sees non-empty text, so it dismisses
                        // the popup.
                        accountInput.setText(((TextView) view.findViewById(R.id.tv)).getText());
                        accountInput.setSelection(accountInput.getText().length());
                        passwordFieldLayout.setVisibility(View.VISIBLE);
                    }
                });

            }

            ((TextView) view.findViewById(R.id.tv)).setText((String) getItem(position));
            returnView = view;
            return returnView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Opens the forgot-password route without a callback, so its result is not handled here.
     */
    private void openForgetPassword() {
        UrlRouter.with(this).open("nt://sdk-user/forgetPassword", (Activity) this, (RouterCallback) null);
    }

    /**
     * Creates the dialog on first use. If it is already showing, a second call changes nothing,
     * not even the message. An empty or null message leaves the dialog's default text.
     */
    protected void showLoading(String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog3(this);
        }

        if (this.loadingDialog.isShowing()) {
            return;
        }

        this.loadingDialog.show();

        if (TextUtils.isEmpty(msg)) {
            return;
        } else {
            this.loadingDialog.setMessage(msg);
        }
    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    @Override
    public void hideLoading() {
        // Dismisses only when showing, and always drops the reference, so a later showLoading
        // creates a new dialog.
        if (this.loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    private ImageVerifyDialog agreementDialog;

    @Override
    public void showCaptcha() {

        // A finishing activity cannot show a dialog, so the captcha request is ignored then.
        if (isFinishing()) {
            return;
        }
        // Kept in a field so that onValidateResult can dismiss it once a code comes back.
        agreementDialog = new ImageVerifyDialog(this, this);
        // The captcha image is loaded for the presenter's last account.
        agreementDialog.loadImage(loginPresenter.getLastAccount());
        agreementDialog.show();

    }

    @Override
    public void openUrl(String url) {
        WebViewSDK.openWebView(this, url);
    }

    @Override
    public void onUserInfoLoaded(AgreementListResponse data) {
        // With no response data, the agreement line goes back to the default text. Otherwise the
        // checkbox takes the server's focus flag and the line lists the returned agreements.
        if (data == null) {
            protocolText.setText(loginPresenter.buildUserAgreementText());
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            agreementCheckBox.setChecked(data.focus);
            protocolText.setText(loginPresenter.buildContractText(data.agreements));
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            if (HostSdkManager.getInstance().getVersionCode() ==
                    171) {
                // A missing "more protocol" view ends the method early. Only the 171 extra text
                // depends on it, and that is the last step here.
                if (moreProtocolText == null) {
                    return;
                }
                moreProtocolText.setText(loginPresenter.buildAgreementText(data.agreements));
                moreProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
    }

    /**
     * Routes every bound view by id. Login uses the current mode's fields, and third-party entries
     * pass the agreement state with their LoginType2.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.jz_btn_login == id) {
            EventTracker2.logEvent("LOGIN_LOGIN");
            if (loginMode == 0) {
                loginPresenter.pwdLogin(accountInput.getText().toString(), passwordInput.getText().toString(), agreementCheckBox.isChecked(), "");
            } else if (loginMode == 1) {
                loginPresenter.smsLogin(phoneInput.getText().toString(), verifyCodeInput.getText().toString(), agreementCheckBox.isChecked(), active);
            }
        } else if (R.id.iv_weixin == id) {
            EventTracker2.logEvent("LOGIN_OTHERS_WECHAT");
            loginPresenter.loginWithVerifier(agreementCheckBox.isChecked(), LoginType2.WEIXIN);
        } else if (R.id.rl_bottom == id) {
            if (HostSdkManager.getInstance().getVersionCode() == 20) {
                openSecondLoginActivity();
            }
        } else if (R.id.iv_qq == id) {
            EventTracker2.logEvent("LOGIN_OTHERS_QQ");
            loginPresenter.loginWithVerifier(agreementCheckBox.isChecked(), LoginType2.QQ);
        } else if (R.id.iv_weibo == id) {
            EventTracker2.logEvent("LOGIN_OTHERS_XINLANGWEIBO");
            loginPresenter.loginWithVerifier(agreementCheckBox.isChecked(), LoginType2.SINA);
        } else if (R.id.pl_back == id) {
            onBackPressed();
        } else if (R.id.tv_verify_code == id) {
            setLoginMode(1);
        } else if (R.id.tv_passsword_login == id) {
            setLoginMode(0);
        } else if (R.id.tvProtocol == id) {
            EventTracker2.logEvent("LOGIN_IN_AGREEMENT");
            // Opens the value from the presenter's getLastPassword() through LegacyLinkOpener.
            LegacyLinkOpener.openLink(this, loginPresenter.getLastPassword(), null);
        } else if (R.id.iv_forget_password == id) {
            EventTracker2.logEvent("LOGIN_OTHERS_FORGET");

            openForgetPassword();

        } else if (R.id.tv_send_verifycode == id) {
            EventTracker2.logEvent("LOGIN_GET_VERIFICATION_CODE");
            // Focus moves to the code field before the send request, so the user can type the code
            // as soon as it arrives. The empty string means no captcha code yet.
            verifyCodeInput.requestFocus();
            loginPresenter.sendSmsCode(phoneInput.getText().toString(), "");
        } else if (R.id.pl_checkbox_agreement == id) {
            HashMap param;
            // agreestate is "0" when the box is checked and "1" when unchecked, under the same
            // event name.
            if (agreementCheckBox.isChecked()) {
                param = new HashMap();
                param.put("agreestate", "0");
                // 协议勾选
                EventTracker2.logEventWithParams("LOGIN_AGREEMENT_AGREE", param);
            } else {
                param = new HashMap();
                param.put("agreestate", "1");
                // 协议勾选
                EventTracker2.logEventWithParams("LOGIN_AGREEMENT_AGREE", param);
            }
            updateButtonState();
        } else if (R.id.jz_etAccount == id) {
            // 点击账号输入框不做处理
        }
    }

    /**
     * 显示下拉列表
     */

    public void showAccountDropdown() {
        // With no history there is nothing to show. This also guards buildAccountPopup, which
        // assumes a non-null list.
        if (loginPresenter.getHistoryAccounts() == null || loginPresenter.getHistoryAccounts().size() == 0) {
            return;
        }
        // The popup shows when the field is empty or has not been built yet, building it on
        // demand. Otherwise an existing popup is dismissed.
        if ((accountInput.getText().length() <= 0)
                || (accountPopup == null)) {

            if (accountPopup == null) {
                accountPopup = buildAccountPopup();
            }

            accountPopup.showAsDropDown(findViewById(R.id.jz_etAccount));
        } else {
            if (accountPopup != null) {
                accountPopup.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 results: -2 retries the SMS login, RESULT_OK switches to the returned mode and
        // needs a non-null data Intent, RESULT_CANCELED clears the code field.
        if (requestCode == 1) {
            switch (resultCode) {
                case -2:
                    loginPresenter.smsLogin(phoneInput.getText().toString(), verifyCodeInput.getText().toString(), agreementCheckBox.isChecked(), active);
                    break;
                case RESULT_OK:
                    setLoginMode(data.getIntExtra("extra_login_mode", 1));
                    break;
                case RESULT_CANCELED:
                    verifyCodeInput.setText("");
                    break;
                default:
                    break;
            }
        } else if (requestCode == 7693) {
            if (resultCode == RESULT_OK) {
                handleVerifyResult(true);
            }

        }
    }

    /**
     * Reuses a single Toast, so a new message replaces the visible one instead of queuing behind
     * it.
     */
    private void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context,
                    text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog and stops the countdown. Otherwise the timer would keep
        // calling onTick on this activity's views after destruction.
        hideLoading();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token. With no focused view nothing is hidden.
        if (imm != null && imm.isActive()) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Stops the countdown before leaving. A null check guards it because onDestroy and this
        // method both clear the field.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Tells the waiting caller the login was cancelled, then clears the bridge so that a later
        // onSuccess or onCancel cannot reach the same bridge.
        CcmLoginBridge bridge = BridgeHolder.getInstance().getBridge();
        if (bridge != null) {
            bridge.onCancel();
            BridgeHolder.getInstance().setBridge((CcmLoginBridge) null);
        }
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Listens for root-view size changes to detect the keyboard opening and closing; see
        // onLayoutChange.
        rootView.addOnLayoutChangeListener(this);

    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A shrinking root bottom, for example from 1800 to 1000 pixels, is treated as the
        // keyboard opening. The title and bottom bar are hidden, and the content moves up under
        // the back button. Zero values, seen at first layout, are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 0)) {
            findViewById(R.id.rl_title).setVisibility(View.GONE);
            findViewById(R.id.rl_bottom).setVisibility(View.GONE);
            RelativeLayout.LayoutParams myperll = (RelativeLayout.LayoutParams) findViewById(R.id.rl_content).getLayoutParams();
            myperll.addRule(RelativeLayout.BELOW, R.id.pl_back);
            findViewById(R.id.rl_content).setLayoutParams(myperll);

            //弹出软键盘后，当前焦点在用户名，稍作延时显示下拉框
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 200 ms off the UI thread, then posts back, so the dropdown anchors
                        // after the resized layout settles. It shows only if the account field
                        // still has focus.
                        Thread.sleep(200);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (accountInput.isFocused()) {
                                    showAccountDropdown();
                                }

                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }).start();

            // Returning here keeps the expand branch below from running in the same pass.
            return;
        }
        // A growing root bottom is treated as the keyboard closing. It restores the title and
        // bottom bar, puts the content back under the title, and closes the dropdown.
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 0)) {
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams myperll = (RelativeLayout.LayoutParams) findViewById(R.id.rl_content).getLayoutParams();
            myperll.addRule(RelativeLayout.BELOW, R.id.rl_title);
            findViewById(R.id.rl_content).setLayoutParams(myperll);
            if (accountPopup != null && accountPopup.isShowing()) {
                accountPopup.dismiss();
            }
        }
    }


    /**
     * Keeps accountFilled and the login button in step with the account field, and shows or hides
     * the history dropdown as the field empties or fills.
     */
    class AccountTextWatcher extends SimpleTextWatcher {
        private AccountTextWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


            if (charSequence.length() > 0) {
                accountFilled = true;
                // In password mode with a password present, the button is enabled and the method
                // returns early. The dropdown logic below is then skipped for that change.
                if (loginMode == 0 && passwordFilled) {
                    loginButton.setEnabled(true);
                    return;
                }
            } else {
                accountFilled = false;
            }
            loginButton.setEnabled(false);


            if (loginPresenter.getHistoryAccounts() == null || loginPresenter.getHistoryAccounts().size() == 0) {
                return;
            }

            // Typed text closes the dropdown, building it first if needed. An emptied field shows
            // it again, but only if it was built before.
            if (charSequence.length() > 0) {
                if (accountPopup == null) {
                    accountPopup = buildAccountPopup();
                }
                if (accountPopup.isShowing()) {
                    accountPopup.dismiss();
                }
            } else {
                if (accountPopup != null && !accountPopup.isShowing()) {
                    accountPopup.showAsDropDown(findViewById(R.id.jz_etAccount));
                }
            }

        }

    }

    /**
     * Result code 7693 is handled in onActivityResult, where RESULT_OK leads into
     * checkPersonVerified.
     */
    public void openSecondLoginActivity() {

        Intent it = new Intent(this, CcmLoginSecondActivity.class);
        startActivityForResult(it, 7693);
    }

    @Override
    public void showError(String message) {

        // Shares the toast field with showToast, so errors also replace any message on screen,
        // always with the short duration.
        if (toast == null) {
            toast = Toast.makeText(this,
                    message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void clearInput() {
        if (countDownTimer != null) {

            countDownTimer.start();
        }
    }

    @Override
    public void setAgreementChecked(boolean isChecked) {
        // Sets the send-code button's enabled state directly from the flag.
        sendCodeButton.setEnabled(isChecked);
    }

    /**
     * Notifies and clears the bridge so that success is delivered once, logs success, and
     * finishes. On host version 20, an account without a bound mobile number is first sent to the
     * bind-phone route with skip allowed.
     */
    public void finishWithSuccess() {
        CcmLoginBridge bridge = BridgeHolder.getInstance().getBridge();
        if (bridge != null) {
            bridge.onSuccess();
            BridgeHolder.getInstance().setBridge((CcmLoginBridge) null);
        }

        Analytics2.logEvent("clrLoginSuccess");
        EventTracker2.logEvent("LOGIN_SUCCESS");
        if (HostSdkManager.getInstance().getVersionCode() == 20 && !AccountSession.getInstance().getAccount().isMobNumBound()) {
            UrlRouter.with(this).open("nt://credit-sdk-user/gotoBindPhoneNum?isShowSkip=true", (Activity) this, (RouterCallback) null);
        }

        finish();
    }

    public void checkPersonVerified() {
        // A forced MirageTank request is made only when a config exists. The type check below runs
        // whether or not that request was made.
        if (MirageTankSDK.getMirageTankConfig() != null) {
            MirageTankSDK.requestMirageTankForced();
        }
        // A Pending type ends the flow at once. A bound mobile number asks the server whether
        // verification is needed. Otherwise the flow ends directly.
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
            finishLoginFlow();
        } else if (AccountSession.getInstance().getAccount().isMobNumBound()) {
            loginPresenter.checkAccountStatus(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    final CcmJsonBoolean cjb = (CcmJsonBoolean) response;
                    handleResponse(cjb);
                }

                private void handleResponse(CcmJsonBoolean cjb) {
                    hideLoading();
                    // A true response opens the person-verification screen before finishing.
                    // finishWithSuccess runs either way, so this activity closes behind it.
                    if (cjb.getBoolean()) {
                        Intent intent = new Intent(CcmLoginActivity.this, CcmPersonVerifiedActivity.class);
                        startActivity(intent);
                    }
                    finishWithSuccess();
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // A failed status check still completes the login, without the verification
                    // screen.
                    finishLoginFlow();
                }
            });

        } else {
            finishLoginFlow();
        }
    }

    /**
     * Hides any loading dialog, then completes the login through finishWithSuccess.
     */
    private void finishLoginFlow() {
        hideLoading();
        finishWithSuccess();
    }

    @Override
    public void onLoginSuccess() {
        checkPersonVerified();
    }

    /**
     * The flag is not read; success and failure take the same path. The only caller in this class
     * passes true.
     */
    public void handleVerifyResult(boolean isSuccess) {
        checkPersonVerified();
    }

    private VerifyCodeTimer countDownTimer;

    /**
     * Countdown that shows the remaining seconds on the send-code button and restores it when
     * done.
     */
    public class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left. Example: 59000 ms gives "59" in the verifycode_count
            // format. The phone watcher's label check keeps the button from being re-enabled while
            // this text is shown.
            sendCodeButton.setText(String.format(getString(R.string.verifycode_count), String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // On finishing, the button is enabled and shows the idle send label, so the label
            // checks elsewhere pass again.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(R.string.send_verifycode);
        }

    }

    @Override
    public Activity getActivity() {
        // Gives the presenter the activity as a Context for dialogs and navigation.
        return this;
    }

}
