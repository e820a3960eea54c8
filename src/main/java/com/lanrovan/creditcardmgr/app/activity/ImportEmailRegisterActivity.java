package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.CreditCardApi;
import unnamed.EmailResultEvent;
import unnamed.LoadingDialogHelper;
import unnamed.UserManager;

/**
 * Email import screen. Logged-in users send an import request, and guests send an email-parse
 * request. Both paths may open the bind-email web page when isWebBindEmail(email) is true.
 */
public class ImportEmailRegisterActivity extends BaseImportEmailActivity {

    /**
     * Child screens started here all use request code 2, and requestCode is never checked. Any
     * RESULT_OK therefore runs the same failure-or-finish logic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            boolean isFailure = false;
            if (null != intent) {
                isFailure = intent.getBooleanExtra("isFailure", false);
            }
            // A child that reports isFailure gets the email parse relaunched for the typed email
            // as an existing account. Returning skips super, so the base class never sees this
            // result.
            if (isFailure) {
                launchEmailParse(emailInput.getText().toString(), false);
                return;
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Posted result from the parse flow. RESULT_OK is passed on to the caller, RESULT_CLOSE just
     * closes, and other codes are ignored.
     */
    public void onEventMainThread(EmailResultEvent event) {
        if (event != null) {
            if (event.getStatus() == RESULT_OK) {
                setResult(RESULT_OK);

                finish();
            } else if (event.getStatus() == EmailResultEvent.RESULT_CLOSE) {
                finish();
            }
        }
    }

    @Override
    protected void onImportClick(boolean isReRequest) {
        if (UserManager.getInstance().isLoggedIn()) {
            importForLoggedInUser(isReRequest);
        } else {
            importForGuest(isReRequest);
        }

    }

    private void importForLoggedInUser(boolean isReRequest) {
        // The dialog is shown before validation, so every exit path below must dismiss it. The
        // response and error listeners dismiss it for the network path.
        LoadingDialogHelper.showLoading(ImportEmailRegisterActivity.this);
        final String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();
        String captcha = captchaInput.getText().toString();

        if (checkInput(email, password, captcha, isReRequest)) {
            if (isWebBindEmail(email)) {
                LoadingDialogHelper.dismissLoading(this);

                openWebBind();

                return;
            }

            // A placeholder password is sent as null rather than as its literal text.
            final String passwordValue = isInvalidPassword(password) ? null : password;
            CreditCardApi.getInstance(ImportEmailRegisterActivity.this).validateEmail(email, passwordValue, captcha, autoRefresh,
                    new ImportEmailRegisterActivity$1(this, email),
                    new ImportEmailRegisterActivity$2(this)
            );
        } else {
            LoadingDialogHelper.dismissLoading(this);
        }
    }

    protected void importForGuest(boolean isReRequest) {
        LoadingDialogHelper.showLoading(ImportEmailRegisterActivity.this);

        final String email = emailInput.getText().toString();

        // An empty email is logged with the label "".
        Analytics.onEventWithLabel("IMPORT_ADD_EMAIL", TextUtils.isEmpty(email) ? "" : email);

        // All spaces are stripped from the password before it is sent.
        final String password = passwordInput.getText().toString().replace(" ", "");

        String captcha = "";

        // The captcha is only read while its input is visible. An empty captcha is sent as null
        // below.
        if (captchaInput.getVisibility() == View.VISIBLE) {
            captcha = captchaInput.getText().toString();
        }

        if (checkInput(email, password, captcha, isReRequest)) {

            if (isWebBindEmail(email)) {
                // Started without a result, so onActivityResult never runs for this page.
                openBindEmailWebDirect();
                LoadingDialogHelper.dismissLoading(this);

                return;
            }

            // The same stripped password is passed as both password and loginPassword to the
            // listener.
            CreditCardApi.getInstance(ImportEmailRegisterActivity.this).requestEmailParse(email, password,
                    TextUtils.isEmpty(captcha) ? null : captcha,
                    new ImportEmailRegisterActivity$3(this, email, password, password),
                    new ImportEmailRegisterActivity$4(this)
            );
        } else {
            LoadingDialogHelper.dismissLoading(this);
        }
    }


    void launchEmailParse(String email, boolean isNewAccount) {
        Analytics.onEvent("VALIDATE_EMAIL_SUCCESS");

        Intent intent = new Intent(this, EmailParseActivity.class);
        intent.putExtra("is_new_account", isNewAccount);
        intent.putExtra("key_email", email);
        startActivityForResult(intent, 2);
    }

    void launchAccountSettings(String email, String tips, String cookieKey, String password) {
        Intent intent = new Intent(this, AccountSettingActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("tips", tips);
        intent.putExtra("cookieKey", cookieKey);
        intent.putExtra("email_pwd", password);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void openWebBind() {
        Intent intent = new Intent(this, BindEmailWebActivity.class);
        intent.putExtra("qq_email_username", emailInput.getText().toString());
        // Spaces are stripped here. openBindEmailWebDirect passes the password as typed. "from" is
        // 1 here and 2 there.
        intent.putExtra("qq_email_pwd", passwordInput.getText().toString().replace(" ", ""));
        intent.putExtra("from", 1);
        startActivityForResult(intent, 2);
    }

    private void openBindEmailWebDirect() {
        Intent intent = new Intent(this, BindEmailWebActivity.class);
        intent.putExtra("qq_email_username", emailInput.getText().toString());
        intent.putExtra("qq_email_pwd", passwordInput.getText().toString());
        intent.putExtra("from", 2);
        startActivity(intent);
    }


}
