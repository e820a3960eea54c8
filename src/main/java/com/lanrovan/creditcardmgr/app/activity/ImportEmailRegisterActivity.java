/*
 * Collects a mailbox address, password and optional captcha and starts an import, choosing the
 * request by login state. Logged-in users go through validateEmail, whose listener opens
 * EmailParseActivity on success or shows a captcha on failure. Guests go through
 * requestEmailParse, whose listener logs in by token on a background thread, binds an existing
 * account through a login dialog, or opens AccountSettingActivity for a new account. Each attempt
 * shows the loading dialog first, and the early returns, listeners and error listeners dismiss it.
 * Child screens report back through onActivityResult or an EmailResultEvent, which finish this
 * screen or reopen the parse screen.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.vo.EmailParse;
import com.lanrovan.creditcardmgr.vo.ListData.JSONObject;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppContext;
import unnamed.CreditCardApi;
import unnamed.EmailResultEvent;
import unnamed.ErrorHandler;
import unnamed.LoadingDialogHelper;
import unnamed.Logger;
import unnamed.LoginHelper;
import unnamed.LoginProgressTask;
import unnamed.LoginTask;
import unnamed.UserManager;

/**
 * Email import screen. Logged-in users send an import request, and guests send an email-parse
 * request. Both paths may open the bind-email web page when isWebBindEmail(email) is true.
 */
public class ImportEmailRegisterActivity extends BaseImportEmailActivity {

    /**
     * requestCode is not checked, so results from every child started here (codes 2 and 1001) are
     * handled the same way. RESULT_OK with "isFailure" true reopens the parse screen for the typed
     * address and skips the super call. RESULT_OK without it finishes with RESULT_OK and still
     * reaches the super call. Other result codes go only to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            boolean isFailure = false;
            if (null != intent) {
                // A null intent counts as success, since isFailure stays false.
                isFailure = intent.getBooleanExtra("isFailure", false);
            }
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
     * A status of RESULT_OK passes success back to the caller. RESULT_CLOSE closes the screen
     * without setting a result. A null event or any other status is ignored.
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
        // isReRequest is only passed through to checkInput on either path.
        if (UserManager.getInstance().isLoggedIn()) {
            importForLoggedInUser(isReRequest);
        } else {
            importForGuest(isReRequest);
        }

    }

    private void importForLoggedInUser(boolean isReRequest) {
        // The loading dialog is shown before validation, so every branch below must dismiss it:
        // the failed-check branch, the web-bind return, or the response listeners.
        LoadingDialogHelper.showLoading(ImportEmailRegisterActivity.this);
        final String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();
        String captcha = captchaInput.getText().toString();

        if (checkInput(email, password, captcha, isReRequest)) {
            // Addresses matching isWebBindEmail skip the API call and open the bind page for a
            // result with from=1.
            if (isWebBindEmail(email)) {
                LoadingDialogHelper.dismissLoading(this);

                openWebBind();

                return;
            }

            // A password rejected by isInvalidPassword is sent as null rather than as typed. The
            // captcha is sent as read, even when empty.
            final String passwordValue = isInvalidPassword(password) ? null : password;
            CreditCardApi.getInstance(ImportEmailRegisterActivity.this).validateEmail(email, passwordValue, captcha, autoRefresh,
                    new ValidateEmailListener(this, email),
                    new ValidateEmailErrorListener(this)
            );
        } else {
            LoadingDialogHelper.dismissLoading(this);
        }
    }

    protected void importForGuest(boolean isReRequest) {
        LoadingDialogHelper.showLoading(ImportEmailRegisterActivity.this);

        final String email = emailInput.getText().toString();

        // The analytics label is the address, or "" when nothing was typed.
        Analytics.onEventWithLabel("IMPORT_ADD_EMAIL", TextUtils.isEmpty(email) ? "" : email);

        // Spaces are stripped from the guest password. The logged-in path sends the password
        // exactly as typed.
        final String password = passwordInput.getText().toString().replace(" ", "");

        String captcha = "";

        // A hidden captcha field is ignored, so leftover text is not sent. An empty captcha is
        // then sent as null.
        if (captchaInput.getVisibility() == View.VISIBLE) {
            captcha = captchaInput.getText().toString();
        }

        if (checkInput(email, password, captcha, isReRequest)) {

            if (isWebBindEmail(email)) {
                // The guest bind page is started without expecting a result, with from=2, and gets
                // the password including any spaces.
                openBindEmailWebDirect();
                LoadingDialogHelper.dismissLoading(this);

                return;
            }

            // The same stripped password is passed as both the parse password and the login
            // password.
            CreditCardApi.getInstance(ImportEmailRegisterActivity.this).requestEmailParse(email, password,
                    TextUtils.isEmpty(captcha) ? null : captcha,
                    new EmailParseListener(this, email, password, password),
                    new EmailParseErrorListener(this)
            );
        } else {
            LoadingDialogHelper.dismissLoading(this);
        }
    }


    /**
     * Any result comes back to onActivityResult, which does not distinguish request codes.
     */
    void launchEmailParse(String email, boolean isNewAccount) {
        Analytics.onEvent("VALIDATE_EMAIL_SUCCESS");

        Intent intent = new Intent(this, EmailParseActivity.class);
        intent.putExtra("is_new_account", isNewAccount);
        intent.putExtra("key_email", email);
        startActivityForResult(intent, 2);
    }

    /**
     * Used for guests whose address has no account yet. tips and cookieKey come from the parse
     * response.
     */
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


    /**
     * Handles validateEmail responses. It keeps the activity so it can update the captcha views
     * and start the next screen.
     */
    static class ValidateEmailListener implements Response.Listener {
        final ImportEmailRegisterActivity activity;
        final String email;

        ValidateEmailListener(final ImportEmailRegisterActivity activity, final String email) {
            this.activity = activity;
            this.email = email;
        }

        public void handleResponse(final JSONObject jsonObject) {
            Logger.log("Import_Email", jsonObject.toString());
            // A null status counts as failure and shows no toast.
            final ResponseStatus status = ResponseParser.parseStatus(jsonObject.getJsonObject());
            if (status != null && status.isSuccess()) {
                final Intent intent = new Intent(activity, EmailParseActivity.class);
                intent.putExtra("is_new_account", false);
                intent.putExtra("key_email", email);
                // Request code 1001. onActivityResult treats it the same as code 2.
                activity.startActivityForResult(intent, 1001);
            }
            else {
                if (status != null) {
                    AppContext.showToast(status.message);
                }
                // The captcha area is shown only when the response carries captchaImg. Otherwise
                // it is hidden, so an earlier captcha does not stay on screen.
                final String captchaImg = jsonObject.getJsonObject().optString("captchaImg", null);
                if (captchaImg != null) {
                    activity.captchaLayout.setVisibility(View.VISIBLE);
                    activity.captchaImage.setImageUrl(captchaImg, activity.imageLoader);
                }
                else {
                    activity.captchaLayout.setVisibility(View.GONE);
                }
            }
            // Dismissed after both success and failure.
            LoadingDialogHelper.dismissLoading(activity);
        }

        @Override
        public void onResponse(final Object response) {
            this.handleResponse((JSONObject) response);
        }
    }

    static class ValidateEmailErrorListener extends WacErrorListener {
        final ImportEmailRegisterActivity activity;

        ValidateEmailErrorListener(final ImportEmailRegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(final WacError wacError) {
            // The error is passed to ErrorHandler before the loading dialog is dismissed.
            ErrorHandler.handle(activity, wacError);
            LoadingDialogHelper.dismissLoading(activity);
        }
    }

    /**
     * password is used for token login and account settings, and loginPassword for the
     * existing-account login. Both hold the same value.
     */
    static class EmailParseListener implements Response.Listener {
        final ImportEmailRegisterActivity activity;
        final String email;
        final String password;
        final String loginPassword;

        EmailParseListener(final ImportEmailRegisterActivity activity, final String email, final String password, final String loginPassword) {
            this.activity = activity;
            this.email = email;
            this.password = password;
            this.loginPassword = loginPassword;
        }

        public void handleParseResult(final EmailParse emailParse) {
            // A captchaImg in the response means the server wants a captcha. The desc is shown,
            // the input is cleared, a new image is loaded, and nothing else proceeds. Without it,
            // the outcomes are checked in this order: a user token leads to token login, an
            // existing account leads to the bind dialog with the cookie key, and anything else
            // leads to account settings.
            if (TextUtils.isEmpty(emailParse.getCaptchaImg())) {
                activity.captchaLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(emailParse.getUserToken())) {
                    // Runs on a new thread because TokenLoginTask blocks while it polls the login.
                    new Thread(new TokenLoginTask(this, emailParse)).start();
                }
                else if (emailParse.getIsAccountExist()) {
                    LoginProgressTask loginProgressTask = new LoginProgressTask(activity, activity, email, loginPassword, emailParse.getCookieKey());
                    LoginHelper.bindWithDialog(activity, loginProgressTask, email, true, false, true);
                }
                else {
                    activity.launchAccountSettings(email, emailParse.getTips(), emailParse.getCookieKey(), password);
                }
            }
            else {
                AppContext.showToast(emailParse.getDesc());
                activity.captchaLayout.setVisibility(View.VISIBLE);
                activity.captchaInput.setText("");
                activity.captchaImage.setImageUrl(emailParse.getCaptchaImg(), activity.imageLoader);
            }
            // Dismissed in every branch, including the token branch while login is still running.
            // TokenLoginTask dismisses it again when done.
            LoadingDialogHelper.dismissLoading(activity);
        }

        @Override
        public void onResponse(final Object response) {
            this.handleParseResult((EmailParse) response);
        }

        /**
         * Runs on its own thread, started by EmailParseListener when the parse returned a user
         * token.
         */
        static class TokenLoginTask implements Runnable {
            final EmailParseListener listener;
            final EmailParse parse;

            TokenLoginTask(final EmailParseListener listener, final EmailParse parse) {
                this.listener = listener;
                this.parse = parse;
            }

            @Override
            public void run() {
                // The numeric user id is turned into a string by concatenating it with "".
                final LoginTask loginTask = LoginHelper.loginByToken("" + parse.getUserId(), listener.email, listener.password);
                // The progress task is created before polling and dismissed once the login is
                // done.
                final LoginProgressTask progressTask = new LoginProgressTask(listener.activity, listener.activity);

                // wait until the token login has finished
                while (!loginTask.isDone()) {
                    // Polls once per second with no timeout. An exception from sleep is swallowed
                    // and polling continues.
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception ex) {
                    }
                }

                if (loginTask.isDone()) {
                    progressTask.dismiss();

                    // Success is read from the user manager's login state, not from the task. A
                    // failed login only shows a toast.
                    if (UserManager.getInstance().isLoggedIn()) {
                        listener.activity.launchEmailParse(listener.email, false);
                    } else {
                        AppContext.showToastRes(R.string.email_login_failed);
                    }

                    LoadingDialogHelper.dismissLoading(listener.activity);
                }
            }
        }
    }

    /**
     * Error listener for requestEmailParse. It differs from ValidateEmailErrorListener only by
     * passing the "Import_Email" tag to the handler.
     */
    static class EmailParseErrorListener extends WacErrorListener {
        final ImportEmailRegisterActivity activity;

        EmailParseErrorListener(final ImportEmailRegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(final WacError wacError) {
            ErrorHandler.handle(activity, wacError, "Import_Email");
            LoadingDialogHelper.dismissLoading(activity);
        }
    }
}
