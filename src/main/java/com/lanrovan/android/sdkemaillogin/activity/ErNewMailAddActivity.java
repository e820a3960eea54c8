/*
 * Runs the add-email-account screen. It reads prefill values and flags from the launching Intent,
 * fills the inherited form, and can start an import at once. On submit, spaces are stripped from
 * the email and password, and these are passed to the inherited presenter along with the captcha,
 * bank-button and agreement state. Presenter callbacks open a QQ binding page, a mail-parse screen
 * or a web login, and every outcome is funnelled into onActivityResult. That method branches on
 * "is_from_list": list launches pass results back with setResult, while other launches notify the
 * shared refresh callback from EmailLoginHelper and then clear it.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHost;
import unnamed.EmailLoginHelper;
import unnamed.JsonCallback;
import unnamed.LoginMode;
import unnamed.LoginState;
import unnamed.EmailConstants;
import unnamed.PreferenceCache;
import unnamed.EmailImportManager;
import unnamed.StringUtils3;
import unnamed.Analytics2;

public class ErNewMailAddActivity extends ErBaseImportEmailActivity {
    /**
     * Controls whether the bank-import button may reappear after a result. It is forced true in
     * kuaidai mode; otherwise it comes from "is_show_ebank", which defaults to true.
     */
    public boolean showEbank = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics2.trackEvent("ER_MAIL_ADD_PAGE");
        Intent intent = getIntent();
        // Falls back to an empty Intent so every extras read below returns its default instead of
        // failing on null.
        intent = (intent != null) ? intent : new Intent();

        String emailName = intent.getStringExtra("email_name");
        String pswName = intent.getStringExtra("psw_name");
        String captchaName = intent.getStringExtra("captcha_name");
        boolean hasEbank;
        // In kuaidai mode the bank button is always allowed and the two Intent flags are ignored.
        if (AppHost.getLoginMode() == LoginMode.kuaidai) {
            hasEbank = true;
            showEbank = true;
        } else {
            hasEbank = intent.getBooleanExtra("is_need_ebank", false);
            showEbank = intent.getBooleanExtra("is_show_ebank", true);
        }

        if (!TextUtils.isEmpty(emailName)) {
            emailEdit.setText(emailName);
        }
        if (!TextUtils.isEmpty(pswName)) {
            passwordEdit.setText(pswName);
            // A prefilled password equal to this fixed literal also ticks the agreement checkbox.
            if (TextUtils.equals(pswName, "wswcxykgj")) {
                protocolCheckBox.setChecked(true);
            }
        }
        // A captcha URL in the extras shows the captcha row with an empty input; without one the
        // row is hidden. startEmailImport later treats row visibility as "captcha required".
        if (!TextUtils.isEmpty(captchaName)) {
            captchaLayout.setVisibility(View.VISIBLE);
            captchaEdit.setText("");
            captchaImage.setImageUrl(captchaName, imageLoader);
        } else {
            captchaLayout.setVisibility(View.GONE);
        }
        if (hasEbank && showEbank) {
            importBankButton.setVisibility(View.VISIBLE);
        }
        // Auto-start order: need_bind wins; otherwise AUTO_REFRESH starts an import only when the
        // prefilled address contains "@qq"; otherwise the presenter's bind-flag handling runs.
        // Both auto paths pass false for isActiveImport.
        if (intent.getBooleanExtra("need_bind", false)) {
            startEmailImport(false);
        } else if (intent.getBooleanExtra("AUTO_REFRESH", false)
                & emailEdit.getText().toString().contains("@qq")) {
            startEmailImport(false);
        } else if (emailPresenter.handleBindFlag()) {
            return;
        }
    }

    @Override
    protected void startEmailLogin(final boolean isActiveImport) {
        startEmailImport(isActiveImport);
    }

    @Override
    protected void startEmailImport(final boolean isActiveImport) {
        // The event value is the email with all spaces removed, or an empty string when the field
        // is empty.
        Analytics2.trackEventWithValue("IMPORT_ADD_EMAIL",
                TextUtils.isEmpty(emailEdit.getText().toString()) ? "" : emailEdit.getText().toString().replace(" ", ""));
        // A captcha is reported as required exactly when the captcha row is visible.
        emailPresenter.login(emailEdit.getText().toString().replace(" ", ""), passwordEdit.getText().toString().replace(" ", ""),
                isActiveImport, captchaLayout.getVisibility() == View.VISIBLE, showEbank, protocolCheckBox.isChecked());
    }

    @Override
    public void onQqBound() {
        // The QQ bind page receives the username as typed but the password with spaces stripped,
        // and AUTO_REFRESH is forwarded. Its result returns to onActivityResult under request code
        // 274.
        final Intent intent = new Intent(this, ErBindEmailWebviewActivity.class);
        intent.putExtra("qq_email_username", emailEdit.getText().toString());
        intent.putExtra("qq_email_pwd", passwordEdit.getText().toString().replace(" ", ""));
        intent.putExtra("AUTO_REFRESH", getIntent().getBooleanExtra("AUTO_REFRESH", false));
        startActivityForResult(intent, 274);
    }

    @Override
    public void showSavedCredentials(final String account, final String tid) {
        // Records state 886 with the tid for this account in the import store before opening the
        // parse screen; the tid is also cached under "now_tid".
        EmailImportManager.getInstance().getImportStore()
                .setImportStateWithMessage(account, 886, tid);
        Analytics2.trackEvent("VALIDATE_EMAIL_SUCCESS");
        PreferenceCache.put("now_tid", tid);
        final Intent mailParseIntent = new Intent(this, ErMailParseActivity.class);
        mailParseIntent.putExtra("key_email", account);
        mailParseIntent.putExtra("tid", tid);
        startActivityForResult(mailParseIntent, 274);
    }

    @Override
    public void finish() {
        // The whole import flow is closed through AppHost only when this screen was not launched
        // from the list.
        if (!getIntent().getBooleanExtra("is_from_list", false)) {
            AppHost.finishImport();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // requestCode is never checked, so results from the bind page, the parse screen and the
        // web-login callback (123) all branch on resultCode alone.
        if (getIntent().getBooleanExtra("is_from_list", false)) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (resultCode == 159) {
                setResult(EmailConstants.PARSE_FAILED_CODE);
                AppHost.getBankImporter().openEBankImport(this, 0);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
                if (showEbank) {
                    importBankButton.setVisibility(View.VISIBLE);
                }

                // On cancel the screen stays open for a manual retry, unless it was opened to bind
                // or to auto-refresh.
                if (getIntent().getBooleanExtra("need_bind", false)
                        || getIntent().getBooleanExtra("AUTO_REFRESH", false)) {
                    finish();
                }
            } else if (resultCode == EmailConstants.PARSE_SUCCESS_CODE) {
                if (AppHost.getLoginMode() == LoginMode.kuaidai) {
                    setResult(EmailConstants.PARSE_SUCCESS_CODE, data);
                    finish();
                } else {
                    setResult(EmailConstants.PARSE_SUCCESS_CODE, data);
                    if (showEbank) {
                        importBankButton.setVisibility(View.VISIBLE);
                    }
                    // Outside kuaidai mode the screen stays open and shows the message stored
                    // under PARSE_FAILED_DATA_KEY.
                    showLoading(data.getStringExtra(EmailConstants.PARSE_FAILED_DATA_KEY));
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // The refresh callback is one-shot: each branch that notifies it also clears it,
                // so a later result cannot fire it again.
                final ErEmailRefreshImp imp = EmailLoginHelper.getInstance().getRefreshImp();
                if (imp != null) {
                    // data is dereferenced only when a callback is registered; the imported names
                    // are read from PARSE_SUCCESS_DATA_KEY.
                    final String names = data.getStringExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY);
                    imp.onSuccess(names);
                    EmailLoginHelper.getInstance().setRefreshImp(null);
                }
                finish();
            } else if (resultCode == 159) {
                setResult(EmailConstants.PARSE_FAILED_CODE);
                AppHost.getBankImporter().openEBankImport(this, 0);
                EmailLoginHelper.getInstance().setRefreshImp(null);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (showEbank) {
                    importBankButton.setVisibility(View.VISIBLE);
                }
                if (getIntent().getBooleanExtra("need_bind", false)
                        || getIntent().getBooleanExtra("AUTO_REFRESH", false)) {
                    final ErEmailRefreshImp imp = EmailLoginHelper.getInstance().getRefreshImp();
                    if (imp != null) {
                        // A cancelled bind or auto-refresh is reported to the callback as
                        // captchaRequired.
                        imp.onCancel(LoginState.captchaRequired);
                        EmailLoginHelper.getInstance().setRefreshImp(null);
                    }
                    finish();
                }
            } else if (resultCode == EmailConstants.PARSE_SUCCESS_CODE) {
                if (AppHost.getLoginMode() == LoginMode.kuaidai) {
                    final ErEmailRefreshImp imp = EmailLoginHelper.getInstance().getRefreshImp();
                    if (imp != null) {
                        // In kuaidai mode the callback gets success only when StringUtils3.matches
                        // accepts the returned message against the timeout text "导入超时,请重试". Any
                        // other message gives failed.
                        if (StringUtils3.matches(data.getStringExtra(EmailConstants.PARSE_FAILED_DATA_KEY), "导入超时,请重试")) {
                            imp.onCancel(LoginState.success);
                        } else {
                            imp.onCancel(LoginState.failed);
                        }
                        EmailLoginHelper.getInstance().setRefreshImp(null);
                    }
                    finish();
                } else {
                    setResult(EmailConstants.PARSE_SUCCESS_CODE, data);
                    if (showEbank) {
                        importBankButton.setVisibility(View.VISIBLE);
                    }
                    showLoading(data.getStringExtra(EmailConstants.PARSE_FAILED_DATA_KEY));
                }
            }
        }
    }

    @Override
    public void showWebLogin(final String account, final ErWebEmail email) {
        // Saves the account and the unstripped password as JSON under a per-account key before the
        // web login opens.
        final JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("pwd", passwordEdit.getText().toString());
        } catch (JSONException e) {
        }
        PreferenceCache.put("WEB_TEMP_OTHER_PWD" + account, object.toString());
        String url;
        url = email.getLoginUrl();
        if (url.endsWith("?")) {
            url += "&is_web_email_login=" + email.getHost() + "&web_email=" + account;
        } else {
            url += "?&is_web_email_login=" + email.getHost() + "&web_email=" + account;
        }
        // The web view reports back through this global callback, which replays its result code
        // and Intent into onActivityResult with request code 123, so web logins share the result
        // handling above.
        AppHost.setJsonCallback(new JsonCallback() {
            @Override
            public void onResult(final JSONObject jsonResult) {
                onActivityResult(123, jsonResult.optInt(EmailConstants.RESULT_CODE_KEY),
                        (Intent) jsonResult.opt(EmailConstants.RESULT_DATA_KEY)
                );
            }
        });
        WebViewSDK.openWebView(this, url);
    }
}
