/*
 * Validates a mailbox login and then moves on to bill parsing. doImport reads the email, password
 * and, if shown, captcha fields and checks them. It then either opens the web binding page for
 * mailboxes that need it or calls validateEmail; success starts EmailParseActivity for a result,
 * while failure may reveal a captcha prompt. On create, intent extras can prefill the form from
 * the first bound email and import at once, or restore a form state from an earlier
 * MailLoginResult. A RESULT_OK from the parse screen, or a matching EmailResultEvent, closes this
 * activity.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.vo.Email;
import com.lanrovan.creditcardmgr.vo.ListData.JSONObject;
import com.lanrovan.creditcardmgr.vo.MailLoginResult;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.ApiClient;
import unnamed.CreditCardApi;
import unnamed.EmailCache;
import unnamed.EmailResultEvent;
import unnamed.ErrorHandler;
import unnamed.ExtraKeys;
import unnamed.LoadingDialogHelper;
import unnamed.StringUtils2;

public class ImportEmailActivity extends BaseImportEmailActivity {
    /**
     * Set only on the need_bind path; when non-null, its auto-refresh setting replaces the
     * inherited autoRefresh in the validate request.
     */
    Email boundEmail = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Here failure is true only when isFailure is explicitly true, so a null data counts
            // as success. A failed OK result returns before super.onActivityResult runs.
            boolean failure = data == null ? false : data.getBooleanExtra("isFailure", false);
            if (failure) {
                return;
            }

            setResult(RESULT_OK);
            finish();
        }
        // Reached for every result except an OK one flagged as failure.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(EmailResultEvent event) {
        if (event != null) {
            if (event.getStatus() == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (event.getStatus() == EmailResultEvent.RESULT_CLOSE) {
                // RESULT_CLOSE finishes without setting a result; other statuses are ignored.
                finish();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        if (intent.getBooleanExtra("need_bind", false)) {
            // Takes the first cached bound email. The fields are filled and the import runs at
            // once with tip false, so the status toast is suppressed.
            boundEmail = EmailCache.getBoundEmails().get(0);
            if (boundEmail != null) {
                emailInput.setText(boundEmail.getEmail());
                passwordInput.setText("wswcxykgj");
                doImport(false);
            }
        } else {
            MailLoginResult mailLoginStatus = (MailLoginResult) intent.getSerializableExtra("bind_flag");
            if (mailLoginStatus != null) {
                // A qq.com address is handed to the web binding page and this activity finishes
                // right away. Otherwise, status -2 rebuilds the captcha prompt from the stored
                // image, and -4 or -1 only refill the email and focus the password.
                if (mailLoginStatus.getEmail().contains("@qq.com")) {
                    emailInput.setText(mailLoginStatus.getEmail());
                    openWebBind();
                    finish();
                } else if (mailLoginStatus.getMailLoginStatus() == -2) {
                    emailInput.setText(mailLoginStatus.getEmail());
                    passwordInput.setText("wswcxykgj");

                    captchaLayout.setVisibility(View.VISIBLE);
                    captchaInput.setText("");
                    captchaImage.setImageUrl(mailLoginStatus.getCaptchaImg(), imageLoader);
                    captchaInput.requestFocus();
                } else if (mailLoginStatus.getMailLoginStatus() == -4
                        || mailLoginStatus.getMailLoginStatus() == -1) {
                    emailInput.setText(mailLoginStatus.getEmail());
                    passwordInput.requestFocus();
                }
            }
        }
    }

    @Override protected void setupToolbar() {
        super.setupToolbar();
        // Adds the skip item on top of the base toolbar when KEY_SHOW_SKIP is set.
        if (getIntent().getBooleanExtra(ExtraKeys.KEY_SHOW_SKIP, false)) {
            getNavigator().setRightItemWithText(R.id.action_import_mail, "跳过", 0);
        }
    }

    @Override protected void onImportClick(boolean tip) {
        doImport(tip);
    }

    @Override protected void doImport(final boolean tip) {
        // The button stays unclickable and the loading dialog stays up until one of the branches
        // below, or a network callback, restores them; every path re-enables the button.
        importButton.setClickable(false);
        LoadingDialogHelper.showLoading(this);
        // A hidden captcha field yields null, and an empty visible one is turned into null when
        // the request is built.
        final String captcha = captchaInput.getVisibility() == View.VISIBLE ? captchaInput.getText().toString() : null;
        final String email = emailInput.getText().toString();
        Analytics.onEventWithLabel("IMPORT_ADD_EMAIL", TextUtils.isEmpty(email) ? "" : email);
        // Spaces are removed from the password before it is checked and sent, for example "ab cd"
        // becomes "abcd".
        final String pwd = passwordInput.getText().toString().replace(" ", "");
        if (!checkInput(email, pwd, captcha, tip)) {
            LoadingDialogHelper.dismissLoading(this);
            importButton.setClickable(true);
        } else {
            if (isWebBindEmail(email)) {
                LoadingDialogHelper.dismissLoading(this);
                openWebBind();
                importButton.setClickable(true);
            } else {
                // A password that isInvalidPassword rejects is sent as null rather than as typed.
                final String safePwd = isInvalidPassword(pwd) ? null : pwd;
                CreditCardApi.getInstance(this)
                        .validateEmail(email, safePwd, TextUtils.isEmpty(captcha) ? null : captcha, boundEmail == null ? autoRefresh
                                : boundEmail.isAutoRefresh(), new Response.Listener<JSONObject>() {
                                    @Override public void onResponse(JSONObject response) {
                                        ResponseStatus status = ResponseParser.parseStatus(response.getJsonObject());
                                        if (status != null && status.isSuccess()) {
                                            Analytics.onEvent("VALIDATE_EMAIL_SUCCESS");
                                            // Uses request code 1001; the parse screen's result
                                            // comes back through onActivityResult above.
                                            Intent intent = new Intent(getActivityContext(), EmailParseActivity.class);
                                            intent.putExtra("is_new_account", false);
                                            intent.putExtra("key_email", email);
                                            startActivityForResult(intent, 1001);
                                        } else {
                                            Analytics.onEventWithLabel("VALIDATE_EMAIL_FAILURE",
                                                    !StringUtils2.isNullOrEmpty((CharSequence) email) && email.split("@").length > 1
                                                            ? email.split("@")[1] : "");
                                            // A non-empty captchaImg in the response shows a
                                            // fresh, cleared captcha prompt; without one the
                                            // prompt is hidden again. The status message toast
                                            // appears only when tip is true.
                                            String img = response.getJsonObject().optString("captchaImg", null);
                                            if (!StringUtils2.isNullOrEmpty(img)) { //显示验证码输入框
                                                captchaLayout.setVisibility(View.VISIBLE);
                                                captchaInput.setText("");
                                                captchaImage.setImageUrl(img, imageLoader);
                                                if (status != null && tip) {
                                                    AppContext.showToast(status.message);
                                                }
                                            } else {
                                                captchaLayout.setVisibility(View.GONE);
                                            }
                                        }
                                        LoadingDialogHelper.dismissLoading(getActivityContext());
                                        importButton.setClickable(true);
                                    }
                                }, new WacErrorListener() {

                                    // Network errors go to ErrorHandler, then the dialog and
                                    // button are restored just as on the response path.
                                    @Override public void onErrorResponse(WacError error) {
                                        ErrorHandler.handle(getActivityContext(), error);
                                        LoadingDialogHelper.dismissLoading(getActivityContext());
                                        importButton.setClickable(true);
                                    }
                                });
            }
        }
    }

    @Override protected void openWebBind() {
        fuyou();
    }

    private void fuyou() {
        // The QQ web binding is the mailbox module's page (same extras); this app's older copy of it stays out.
        Intent i = new Intent(this, com.lanrovan.android.sdkemaillogin.activity.ErBindEmailWebviewActivity.class);
        // The password is passed with spaces removed, matching doImport.
        i.putExtra("qq_email_username", emailInput.getText().toString());
        i.putExtra("qq_email_pwd", passwordInput.getText().toString().replace(" ", ""));
        i.putExtra("from", 1);
        startActivity(i);
    }
}
