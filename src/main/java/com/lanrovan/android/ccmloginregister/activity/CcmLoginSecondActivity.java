/*
 * Runs a password login screen. The activity gathers an account, a password and the agreement
 * checkbox state, passes them to a PasswordLoginPresenter, and reacts to the presenter through the
 * LoginView callbacks: loading dialog, toast errors, the captcha dialog and the success result.
 * The two text watchers set accountFilled and passwordFilled, and together these flags decide
 * whether the login button is enabled. Previously used accounts are fetched through a UrlRouter
 * callback and offered in a drop-down popup under the account field. A layout-change listener
 * reads a large shrink or growth of the root view as the soft keyboard opening or closing, and
 * then collapses the title and shows or dismisses that popup.
 */
package com.lanrovan.android.ccmloginregister.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.android.wacai.webview.WebViewSDK;
import com.ccmloginregister.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreementListResponse;
import unnamed.ImageVerifyListener;
import unnamed.EventTracker2;
import unnamed.ImageVerifyDialog;
import unnamed.LegacyLinkOpener;
import unnamed.LoadingDialog3;
import unnamed.LoginType2;
import unnamed.LoginView;
import unnamed.NeutronError;
import unnamed.PasswordLoginPresenter;
import unnamed.RouterCallback;
import unnamed.SimpleTextWatcher;
import unnamed.UrlRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;


/**
 * Implements ImageVerifyListener so the captcha dialog created in showCaptcha can hand its result
 * back through onValidateResult.
 */
public class CcmLoginSecondActivity extends Activity implements View.OnClickListener, View.OnLayoutChangeListener, ImageVerifyListener, LoginView {

    private EditText accountInput;
    private EditText passwordInput;

    private CheckBox agreementCheck;

    private ImageView weixinIcon;
    private ImageView qqIcon;
    private ImageView weiboIcon;

    private Button loginButton;

    /**
     * Created lazily and set back to null by every hideLoading, so the next showLoading after a
     * hide builds a fresh dialog.
     */
    private LoadingDialog3 loadingDialog;
    /**
     * Holds the image captcha dialog from showCaptcha; onValidateResult dismisses it, so that
     * callback relies on showCaptcha having run first.
     */
    private ImageVerifyDialog agreementDialog;

    /**
     * One Toast is reused by showError, so a new message replaces the text on screen instead of
     * queuing another toast.
     */
    private Toast toast = null;

    private TextView protocolText;

    /**
     * Replaced wholesale by whatever the router callback parses; readers check it for null and
     * empty before use, and the newest account is at the end.
     */
    private ArrayList<String> historyAccounts;


    private RelativeLayout passwordEditLayout;
    private RelativeLayout passwordContainer;

    public View rootView;
    private PopupWindow historyPopup;
    private int screenHeight = 0;
    /**
     * One third of the display height, used to tell a keyboard resize from small layout changes;
     * for example a 1920 px display gives 640.
     */
    private int keyboardThreshold = 0;
    private boolean loginPending = false;
    /**
     * Set by the account and password watchers; the login button is enabled only while both are
     * true.
     */
    private boolean accountFilled = false;
    private boolean passwordFilled = false;

    private PasswordLoginPresenter presenter;
    /**
     * Static flag that is true from onCreate until onDestroy, readable without an instance.
     */
    static public boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clr_login_act2_new);
        // The presenter must exist before initViews, which calls createAgreementLinks,
        // loadUserInfo and checkSession on it.
        presenter = new PasswordLoginPresenter(this);
        isActive = true;
        initViews();
        bindClickListeners();

    }

    private boolean pendingAction = false;

    private void initViews() {
        rootView = findViewById(R.id.root_rl_pl);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;

        historyAccounts = new ArrayList<String>();

        // Starts the history request before the account field is wired; the list is filled in
        // later by the router callback.
        loadHistoryAccounts();

        accountInput = (EditText) findViewById(R.id.jz_etAccount);
        AccountTextWatcher accountTextWatcher = new AccountTextWatcher();

        accountInput.addTextChangedListener(accountTextWatcher);
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textview, int i, KeyEvent keyEvent) {
                // While the history popup is showing, the first Next action only dismisses it and
                // consumes the event, so focus stays on the account field.
                if (i == EditorInfo.IME_ACTION_NEXT && historyPopup != null && historyPopup.isShowing()) {
                    historyPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Defaults to true, so the third-party login rows stay visible unless the caller passes
        // false.
        boolean hasThirdLogin = getIntent().getBooleanExtra("hasThird", true);
        if (!hasThirdLogin) {
            findViewById(R.id.pl_ll_thirdlogin).setVisibility(View.GONE);
            findViewById(R.id.rl_third_login).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pl_ll_thirdlogin).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_third_login).setVisibility(View.VISIBLE);
        }
        passwordContainer = (RelativeLayout) findViewById(R.id.pl_rl_etPassword);
        weixinIcon = (ImageView) findViewById(R.id.iv_weixin);
        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        weiboIcon = (ImageView) findViewById(R.id.iv_weibo);


        final ViewGroup rootView = (ViewGroup) findViewById(R.id.root_rl_pl);
        passwordEditLayout = (RelativeLayout) findViewById(R.id.rl_ed_password);
        passwordInput = (EditText) findViewById(R.id.jz_etPassword);

        protocolText = (TextView) findViewById(R.id.tvProtocol);
        // Default agreement text; onUserInfoLoaded may later replace it with contract-specific
        // links.
        protocolText.setText(presenter.createAgreementLinks());
        // LinkMovementMethod makes the clickable spans in the text respond to taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        loginButton = (Button) findViewById(R.id.jz_btn_login);


        agreementCheck = (CheckBox) findViewById(R.id.pl_checkbox_agreement);
        presenter.loadUserInfo();

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textview, int i, KeyEvent keyEvent) {
                // The keyboard Go action submits the same login as the button, with an empty
                // captcha value, but without logging the button's event.
                if (i == EditorInfo.IME_ACTION_GO) {
                    presenter.loginWithPassword(accountInput.getText().toString(),
                            passwordInput.getText().toString(),
                            agreementCheck.isChecked(), "");
                    return true;
                }
                return false;
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: the account already has text and the first password character is typed,
                // so both flags are true and the button is enabled; deleting that character
                // disables it again.
                if (s.length() == 0) {
                    passwordFilled = false;
                } else {
                    passwordFilled = true;
                    if (accountFilled) {
                        loginButton.setEnabled(true);
                        return;
                    }
                }
                loginButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // resetInputs runs after refreshLoginState; clearing both fields fires the watchers, so
        // the activity starts with the login button disabled.
        presenter.checkSession();
        refreshLoginState();
        resetInputs();
    }


    /**
     * Also runs when request code 1 returns RESULT_OK; it shows the password row and empties both
     * fields.
     */
    private void resetInputs() {
        passwordEditLayout.setVisibility(View.VISIBLE);
        accountInput.setText("");
        passwordInput.setText("");
    }


    /**
     * Re-enables the three third-party icons at full opacity; it can enable the login button but
     * never disables it.
     */
    private void refreshLoginState() {
        weixinIcon.setEnabled(true);
        weixinIcon.setAlpha(1.0f);
        qqIcon.setEnabled(true);
        qqIcon.setAlpha(1.0f);
        weiboIcon.setEnabled(true);
        weiboIcon.setAlpha(1.0f);
        if(accountInput.getText().length()>0 && passwordInput.getText().length()>0)
            loginButton.setEnabled(true);
    }

    private void bindClickListeners() {
        findViewById(R.id.pl_back).setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        findViewById(R.id.jz_etAccount).setOnClickListener(this);
        findViewById(R.id.iv_forget_password).setOnClickListener(this);
        protocolText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
    }

    private void loadHistoryAccounts() {

        // The reply is a JSON object whose "accounts" value is itself a JSON array string, which
        // Gson then parses into the list; onError leaves the current list unchanged.
        UrlRouter.getInstance(this).open("nt://sdk-user/getHistoryAccounts", this, new RouterCallback() {
            @Override
            public void onDone(String s) {
                try {
                    Gson parser = new Gson();
                    JSONObject object = new JSONObject(s);
                    String historyAccountsStr = object.optString("accounts");
                    historyAccounts = (ArrayList<String>) parser.fromJson(historyAccountsStr, new TypeToken<ArrayList<String>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NeutronError neutronError) {

            }
        });
    }

    /**
     * Backs the history popup's ListView with the account strings chosen by createHistoryPopup.
     */
    class HistoryAdapter extends BaseAdapter {

        private ArrayList<String> accounts;
        private LayoutInflater layoutInflater;

        public HistoryAdapter(ArrayList<String> data, Context mContext) {
            accounts = data;
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if (accounts == null) {
                return 0;
            } else {
                return accounts.size();
            }
        }


        @Override
        public Object getItem(int i) {
            if (i >= 0 && i < getCount()) {
                return accounts.get(i);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The layout is picked only when a row is first inflated: the last position gets the
            // bottom-row layout. A recycled view keeps whichever layout it was inflated with.
            final View tempView;
            if (view == null) {
                if (i == getCount() - 1) {
                    tempView = layoutInflater.inflate(R.layout.clr_login_popwin_item_bottom, null);
                } else {
                    tempView = layoutInflater.inflate(R.layout.clr_login_popwin_item, null);
                }


                ViewGroup viewGroup2 = (ViewGroup) findViewById(R.id.root_rl_pl);
                tempView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a row copies its account into the field with the cursor at the
                        // end; the resulting non-empty text makes AccountTextWatcher dismiss the
                        // popup, unless both fields are filled, when it returns earlier.
                        accountInput.setText(((TextView) view.findViewById(R.id.tv)).getText());
                        accountInput.setSelection(accountInput.getText().length());
                        passwordContainer.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                tempView = view;
            }

            TextView textView = (TextView) tempView.findViewById(R.id.tv);
            textView.setText((String) getItem(i));

            return tempView;
        }

    }

    /**
     * Applies the same button-enabling rule as the password watcher, then drives the popup:
     * non-empty text hides it and empty text shows it. When both fields are filled it returns
     * before the popup code runs.
     */
    class AccountTextWatcher extends SimpleTextWatcher {

        private AccountTextWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence string, int start, int before, int count) {
            if (string.length() > 0) {
                accountFilled = true;
                if (passwordFilled) {
                    loginButton.setEnabled(true);
                    return;
                }
            } else {
                accountFilled = false;
            }
            loginButton.setEnabled(false);

            if (historyAccounts == null || historyAccounts.size() == 0)
                return;

            if (string.length() > 0) {
                if (historyPopup == null) {
                    // The popup is created even while text is present, so that clearing the field
                    // later can show it.
                    historyPopup = createHistoryPopup();
                }
                if (historyPopup.isShowing()) {
                    historyPopup.dismiss();
                }
                return;
            }
            // Clearing the field reopens the popup only if it was created earlier and is not
            // already showing.
            if (historyPopup != null && !historyPopup.isShowing()) {
                historyPopup.showAsDropDown(findViewById(R.id.jz_etAccount));
            }
        }
    }

    // Lists up to the three most recent accounts, newest first.
    private PopupWindow createHistoryPopup() {
        ListView listView = new ListView(this);
        ArrayList<String> datas = new ArrayList<>();
        // Example: with history [a, b, c, d, e], length is 5 and the popup lists e, d, c.
        int length = historyAccounts.size();
        if (length >= 1) {
            datas.add(historyAccounts.get(length - 1));
        }
        if (length >= 2) {
            datas.add(historyAccounts.get(length - 2));
        }
        if (length >= 3) {
            datas.add(historyAccounts.get(length - 3));
        }

        HistoryAdapter adapter = new HistoryAdapter(datas, this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setFocusableInTouchMode(true);

        // The width is taken from the account field at creation time, so the popup matches the
        // field's measured width at that moment.
        PopupWindow popupWindow = new PopupWindow(listView, accountInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);


        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup is up, so the user
        // can keep typing.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        return popupWindow;
    }

    @Override
    public void onClick(View v) {

        // Each branch matches one view id; the login and third-party branches pass the agreement
        // checkbox state on to the presenter.
        if (R.id.jz_btn_login == v.getId()) {
            EventTracker2.logEvent("LOGIN_LOGIN_OTHERS");
            presenter.loginWithPassword(accountInput.getText().toString(),
                    passwordInput.getText().toString(),
                    agreementCheck.isChecked(), "");

        } else if (R.id.iv_weixin == v.getId()) {
            EventTracker2.logEvent("LOGIN_OTHERS_WECHAT");
            // Third-party logins receive the agreement state and a LoginType2 value, but no
            // account or password.
            presenter.loginWithThirdParty(agreementCheck.isChecked(), LoginType2.WEIXIN);

        } else if (R.id.iv_qq == v.getId()) {
            EventTracker2.logEvent("LOGIN_OTHERS_QQ");
            presenter.loginWithThirdParty(agreementCheck.isChecked(), LoginType2.QQ);
        } else if (R.id.iv_weibo == v.getId()) {
            EventTracker2.logEvent("LOGIN_OTHERS_XINLANGWEIBO");
            presenter.loginWithThirdParty(agreementCheck.isChecked(), LoginType2.SINA);
        } else if (R.id.pl_back == v.getId()) {
            onBackPressed();
        } else if (R.id.jz_etAccount == v.getId()) {
        } else if (R.id.tvProtocol == v.getId()) {
            LegacyLinkOpener.openLink(this, presenter.getPassword(), null);
        } else if (R.id.iv_forget_password == v.getId()) {
            EventTracker2.logEvent("LOGIN_OTHERS_FORGET");
            presenter.forgetPassword();
        } else if (R.id.pl_checkbox_agreement == v.getId()) {
            // A checkbox tap re-runs refreshLoginState, which can enable the login button but not
            // disable it.
            refreshLoginState();
        }
    }

    /**
     * Called after the keyboard opens. It does nothing without history, dismisses the popup
     * instead when the account field already has text, and otherwise creates the popup if needed
     * and shows it.
     */
    public void showHistoryPopup() {
        if (historyAccounts == null || historyAccounts.size() == 0)
            return;
        if (accountInput.getText().length() > 0 && historyPopup != null) {
            historyPopup.dismiss();
            return;
        }
        if (historyPopup == null) {
            historyPopup = createHistoryPopup();
        }
        historyPopup.showAsDropDown(findViewById(R.id.jz_etAccount));
    }

    @Override
    public void onValidateResult(String validate) {
        // Re-submits the login with the captcha result as the fourth argument, where the other
        // login calls pass an empty string.
        presenter.loginWithPassword(accountInput.getText().toString(), passwordInput.getText().toString(),
                agreementCheck.isChecked(), validate);
        agreementDialog.dismiss();
    }


    @Override
    public void onUserInfoLoaded(AgreementListResponse info) {
        // Without info it falls back to the default agreement links; otherwise info.focus presets
        // the checkbox and the contract links come from info.agreements.
        if (info == null) {
            protocolText.setText(presenter.createAgreementLinks());
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            agreementCheck.setChecked(info.focus);
            protocolText.setText(presenter.createContractLinks(info.agreements));
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void setAgreementChecked(boolean checked) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK clears the inputs; any other result leaves them as
        // they are.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                resetInputs();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Hides the soft keyboard for the focused view, if any; it does nothing when the input method
     * is not active or nothing has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling finishes the activity.
        this.hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        // Reports RESULT_OK to the caller and closes the screen, after dismissing any loading
        // dialog.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers onLayoutChange on the root view each time the activity resumes.
        rootView.addOnLayoutChangeListener(this);

    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout shrank by more than a third of the screen: the soft keyboard opened.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            findViewById(R.id.rl_title).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.rl_content).getLayoutParams();
            // While the title is hidden, the content is anchored below the back button instead.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.pl_back);
            findViewById(R.id.rl_content).setLayoutParams(layoutParams);

            // Waits 200 ms off the UI thread, then posts back to it; the popup is shown only if
            // the account field still has focus by then.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (accountInput.isFocused()) {
                                    showHistoryPopup();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        // Layout grew by more than a third of the screen: the soft keyboard closed.
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById(R.id.rl_content).getLayoutParams();
            // Anchors the content below the title again and dismisses any popup that is showing.
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.rl_title);
            findViewById(R.id.rl_content).setLayoutParams(layoutParams2);
            if (historyPopup != null && historyPopup.isShowing()) {
                historyPopup.dismiss();
            }
        }
    }


    @Override
    public void showError(String message) {
        if (toast == null)
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        hideLoading();
    }

    @Override
    public void showLoading() {
        showLoadingMessage("");
    }

    /**
     * Despite the name, resId is message text. An empty value leaves the dialog's message unset,
     * and if the dialog is already showing it returns before any message is applied.
     */
    protected void showLoadingMessage(String resId) {

        if (loadingDialog == null)
            loadingDialog = new LoadingDialog3(this);

        if (loadingDialog.isShowing())
            return;
        loadingDialog.show();

        if (TextUtils.isEmpty(resId)) {
            return;
        }

        loadingDialog.setMessage(resId);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        // Cleared unconditionally, so a later showLoading always constructs a new dialog.
        loadingDialog = null;
    }

    @Override
    public void showCaptcha() {
        // A new captcha dialog is built on each request and loads its image for the presenter's
        // current account.
        agreementDialog = new ImageVerifyDialog(this, this);
        agreementDialog.loadImage(presenter.getAccount());
        agreementDialog.show();
    }

    @Override
    public void openUrl(String url) {
        WebViewSDK.openWebView(this, url);
    }

    @Override
    public void clearInput() {
    }

}
