/*
 * Drives the email login screen through EmailLoginView. It filters input, validates the form,
 * sends the login through SupportEmailProvider and maps each outcome onto view calls. login
 * disables the button and shows progress first, and every exit path re-enables the button and
 * hides progress. Addresses matched by WebEmailFinder go to a web login instead of the request.
 * handleBindFlag prefills the form from an intent extra.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;
import java.util.Map;

public class EmailLoginPresenter {

    public EmailLoginView view;

    public SupportEmailProvider supportEmailProvider;

    public EmailLoginPresenter(EmailLoginView view) {
        this.view = view;
        this.supportEmailProvider = new SupportEmailProvider();
    }

    /**
     * Compares against one fixed value; handleBindFlag fills in that same value for a bind code of
     * -2.
     */
    public boolean isSpecialKey(String password) {
        return "wswcxykgj".equals(password);
    }

    public boolean isSupportedEmail(String email) {
        if (StringUtils3.isEmpty(email)) {
            return false;
        }
        // An empty or missing support list is reported as a load failure, not as an unsupported
        // address.
        if (CollectionUtils.isEmpty(supportEmailProvider.getSupportEmails())) {
            view.showErrorRes(R.string.er_lay_progress_failure);
            return false;
        } else {
            boolean isSupport = false;
            email = email.toLowerCase();
            for (ErSupportEmail v : supportEmailProvider.getSupportEmails()) {
                if (email.replace(" ", "").endsWith(v.getMailSuffix())) {
                    isSupport = true;
                    break;
                }
            }
            // The first matching suffix ends the loop. Only unsupported addresses are tracked and
            // reported.
            if (!isSupport) {
                Analytics2.trackEventWithValue("NOT_SUPPORT_EMAIL", email);
                view.showErrorText(supportEmailProvider.getNotSupportMessage());
            }
            return isSupport;
        }
    }

    public void onEmailInputChanged(CharSequence s) {
        view.clearInput();

        String v = s.toString();
        if (v.length() != 0 && !v.endsWith(".com") && !v.endsWith(".cn") && !v.endsWith(".net")) {
            view.showSuggestions(s, supportEmailProvider.getSupportEmails());
        }
        view.hideSuggestions();
        view.updateInputLength(s.length());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own message:
     * agreement, empty address, empty password, address format, supported suffix, and finally a
     * verify code. The verify code is required only when forceToLogin and hasVerify are both set.
     * isSupportedEmail shows its own error.
     */
    public boolean validateInput(String emailStr, String pwd, String verifyCode, boolean forceToLogin,
                          boolean hasVerify, boolean check) {

        if (!check) {
            view.showErrorRes(R.string.er_please_choose_protocol);
            return false;
        }

        if (StringUtils3.isEmpty(emailStr)) {
            view.showErrorRes(R.string.er_import_email_not_null);
            return false;
        }

        if (StringUtils3.isEmpty(pwd)) {
            view.showErrorRes(R.string.er_import_email_pwd_not_null);
            return false;
        }

        if (!EmailValidator.isValidEmail(emailStr)) {
            view.showErrorRes(R.string.er_import_email_format_wrong);
            return false;
        }

        if (!isSupportedEmail(emailStr)) {
            return false;
        }

        if (forceToLogin && hasVerify && StringUtils3.isEmpty(verifyCode)) {
            view.showErrorRes(R.string.er_input_verify_code);
            return false;
        }
        return true;
    }

    public void login(final String emailStr, String pwd, final boolean forceToLogin, final boolean hasVerify,
                      final boolean fromParseFailed, final boolean check) {
        view.setLoginEnabled(false);
        view.showProgress();
        String verifyCode = null;
        // Read from the view only when the verify field is in use. Otherwise it stays null, passes
        // validation and is sent as null.
        if (hasVerify) {
            verifyCode = view.getVerifyCode();
        }
        if (!validateInput(emailStr, pwd, verifyCode, forceToLogin, hasVerify, check)) {
            view.hideProgress();
            view.setLoginEnabled(true);
            return;
        }

        // Web-login addresses skip the request, and progress and the button are reset before
        // handing off.
        if (WebEmailFinder.findWebEmail(emailStr) != null) {
            view.hideProgress();
            view.setLoginEnabled(true);
            view.showWebLogin(emailStr, WebEmailFinder.findWebEmail(emailStr));
            return;
        }

        // The special key is never sent; the request carries a null password instead.
        boolean force = isSpecialKey(pwd);
        if (force) {
            pwd = null;
        }
        Analytics2.trackEvent("ER_MAIL_LOGIN");
        supportEmailProvider.loginMail(emailStr, pwd, StringUtils3.isEmpty(verifyCode) ? null : verifyCode, view.isProtocolChecked(),
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        ResponseStatus2 rs = ResponseParser2.parseStatus(response.getJson());
                        if (rs != null && rs.isSuccess()) {
                            // Without the AUTO_REFRESH extra (default false), the view shows the
                            // saved credentials with the response's "tid". With it, the shared
                            // auto-refresh callback is told of the success and the view finishes
                            // the login.
                            if (!view.getIntent2().getBooleanExtra("AUTO_REFRESH", false)) {
                                Analytics2.trackEvent("ER_MAIL_LOGIN_SUC");
                                view.showSavedCredentials(emailStr, response.getJson().optString("tid"));
                            } else {
                                AppHost.getAutoRefresh().onSuccess(emailStr);
                                view.onLoginSuccess();
                            }
                        } else {
                            //some email have no suffix, send empty domain
                            Analytics2.trackEventWithValue("VALIDATE_EMAIL_FAILURE", StringUtils3.isEmpty(emailStr) || emailStr.split("@").length <= 1 ? "" : emailStr.split("@")[1]);
                            String captchaImg = response.getJson().optString("captchaImg", null);
                            if (!StringUtils3.isEmpty(captchaImg)) {
                                view.showCaptcha(captchaImg);
                                if (null != rs && forceToLogin) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("email", emailStr);
                                    params.put("uid", "" + HostSdkManager.getInstance().getHostInfo().getUserId());
                                    params.put("reason", rs.desc);
                                    Analytics2.trackEventWithParams("ER_MAIL_LOGIN_FAILED_ERROR", params);
                                    view.showErrorText(rs.desc);
                                }
                            } else {
                                // With no captcha image, the failure is logged with a fixed reason
                                // and the verify-code input is shown.
                                Map<String, String> params = new HashMap<>();
                                params.put("email", emailStr);
                                params.put("uid", "" + HostSdkManager.getInstance().getHostInfo().getUserId());
                                params.put("reason", "需要验证码");
                                Analytics2.trackEventWithParams("ER_MAIL_LOGIN_FAILED_ERROR", params);
                                view.showVerifyCodeInput();
                            }
                        }
                        // Reached after every response, success or not, so the button always comes
                        // back.
                        view.hideProgress();
                        view.setLoginEnabled(true);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", emailStr);
                        params.put("uid", "" + HostSdkManager.getInstance().getHostInfo().getUserId());
                        params.put("reason", error.getMessage());
                        Analytics2.trackEventWithParams("ER_MAIL_LOGIN_FAILED_ERROR", params);
                        // Only a retry that follows a parse failure clears the password field.
                        if (fromParseFailed) {
                            view.clearPassword();
                        }
                        view.showLoginError(error);
                        view.hideProgress();
                        view.setLoginEnabled(true);
                    }
                });
    }

    public boolean handleBindFlag() {
        // A missing "bind_flag" extra leaves the form untouched and returns false.
        BindFlag bindFlag = (BindFlag) view.getIntent2().getSerializableExtra("bind_flag");
        if (bindFlag != null) {
            // An address containing "@qq.com" is checked before any code, and this is the only
            // branch that returns true.
            if (bindFlag.getEmail().contains("@qq.com")) {
                view.fillCredentials(bindFlag.getEmail(), "");
                view.onQqBound();
                view.setCaptchaResId(EmailConstants.PARSE_FAILED_CODE);
                return true;
            } else if (bindFlag.getCode() == -2) {
                view.fillCredentials(bindFlag.getEmail(), "wswcxykgj");
                view.setCaptchaResId(bindFlag.getCaptchaResId());
            } else if (bindFlag.getCode() == -4
                    || bindFlag.getCode() == -1) {
                view.fillCredentials(bindFlag.getEmail(), "");
            }
        }
        return false;
    }
}
