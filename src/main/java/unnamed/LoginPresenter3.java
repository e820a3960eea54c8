/*
 * Drives a login screen through a LoginView and an AccountApi built from the view's activity. It
 * handles SMS-code login, password login, third-party login, sending SMS codes and loading
 * agreement lists. Each login method validates its input in order and stops at the first problem
 * with an error on the view. It then sends the request and reacts to the status field of the JSON
 * reply. Statuses such as imgVercode, authFailed, multipleUser and oldUser lead to a captcha, an
 * error, a follow-up chooseUser call or a confirmation screen, and failures are recorded as
 * LOGIN_FAILED events.
 */
package unnamed;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.ccmloginregister.R;
import com.lanrovan.android.ccmloginregister.activity.CcmBindPhoneActivity;
import com.lanrovan.android.ccmloginregister.activity.ConfirmAccountActivity;
import com.lanrovan.android.ccmloginregister.remote.CcmJsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter3 {

    LoginView view;

    AccountApi api;

    public LoginPresenter3(LoginView loginView) {
        view = loginView;
        api = new AccountApi(loginView.getActivity());
    }

    /**
     * History and last-account values are read straight from AccountApi. saveAccount hands its
     * value to api.setTips, and getLastAccount reads api.getTips.
     */
    public ArrayList<String> getHistoryAccounts() {
        return api.getHistoryAccounts();
    }

    public String getLastAccount() {
        return api.getTips();
    }

    public void saveAccount(String account) {
        api.setTips(account);
    }

    public String getLastPassword() {
        return api.getVerificationCode();
    }

    /**
     * 验证码登录
     */
    public void smsLogin(final String phone, String verifyCode, boolean agreed,boolean isAutoLogin) {
        // The signin event is logged before validation, so it counts attempts rejected below.
        // clrSmsLoginClick is logged only after every check passes.
        Analytics2.logEvent("signin");
        if (TextUtils.isEmpty(phone)) {
            view.showError(AppResources.getStringResource(R.string.jz_lr_account_sms));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            view.showError(AppResources.getStringResource(R.string.jz_lr_verifycode_sms));
            return;
        }

        if (!agreed) {
            view.showError(AppResources.getStringResource(R.string.jz_pl_uncheck_agreement));
            return;
        }
        // Loading is shown only after validation. Every non-success reply hides it in the
        // callback, while the success branch does not hide it here.
        view.showLoading();
        Analytics2.logEvent("clrSmsLoginClick");
        api.loginWithSms(phone, verifyCode, agreed, isAutoLogin,new RouterCallback() {
            @Override
            public void onDone(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    // optString returns an empty string for a missing status, so such a reply
                    // falls into the else branch, hides loading and does nothing more unless the
                    // status is oldUser.
                    if (data.optString("status").equals("success")) {
                        view.onLoginSuccess();
                    } else {
                        view.hideLoading();
                        if (data.optString("status").equals("oldUser")) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("loginstate", "oldUser");
                            Analytics2.logEventWithParams("LOGIN_FAILED", map);
                            // An oldUser status opens ConfirmAccountActivity with the phone as
                            // extra_user_name and request code 1, so its result returns to the
                            // activity's onActivityResult.
                            Intent intent = new Intent(view.getActivity(), ConfirmAccountActivity.class);
                            intent.putExtra("extra_user_name", phone);
                            view.getActivity().startActivityForResult(intent, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NeutronError ex) {
                view.hideLoading();
                HashMap<String, String> map = new HashMap<>();
                map.put("loginstate", ex.getMessage());
                // The error message itself is recorded as the loginstate value.
                api.trackEvent("LOGIN_FAILED", map);
                view.showError(ex.getMessage());
            }
        }, view.getActivity());
    }

    /**
     * 密码登录
     */
    public void pwdLogin(final String userName, String pwd, boolean agreed, String captcha) {

        if (TextUtils.isEmpty(userName)) {
            view.showError(AppResources.getStringResource(R.string.clr_account));
            return;
        }

        // The 11-character length check applies only when the host reports version code 171. Other
        // hosts accept any non-empty user name.
        if (171 == HostSdkManager.getInstance().getVersionCode()) {
            if (userName.length() != 11) {
                view.showError(AppResources.getStringResource(R.string.jz_lr_phonenum_error));
                return;
            }
        }

        if (TextUtils.isEmpty(pwd)) {
            view.showError(AppResources.getStringResource(R.string.jz_lr_empty_pwd));
            return;
        }

        if (!agreed) {
            view.showError(AppResources.getStringResource(R.string.jz_pl_uncheck_agreement));
            return;
        }


        Analytics2.logEvent("clrPwdLoginClick");
        view.showLoading();
        // captcha is forwarded without any check of its own.
        api.loginWithPassword(userName, pwd, agreed, captcha, new RouterCallback() {
            @Override
            public void onDone(String data) {
                try {
                    JSONObject result = new JSONObject(data);
                    if (result.optString("status").equals("success")) {
                        view.onLoginSuccess();
                    } else if (result.optString("status").equals("imgVercode")) {
                        view.hideLoading();
                        saveAccount(result.optString("tips"));
                        view.showCaptcha();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("loginstate", "clrErrPwdLoginCapt");
                        api.trackEvent("LOGIN_FAILED", map);
                    } else if (result.optString("status").equals("authFailed")) {
                        view.hideLoading();
                        String msg = result.optString("msg");

                        // An empty msg shows nothing, but the tips value is still saved and the
                        // failure is still tracked with the empty text after the prefix.
                        if (!TextUtils.isEmpty(msg)) {
                            view.showError(msg);
                        }
                        saveAccount(result.optString("tips"));

                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("loginstate", "authFailed:" + msg);
                        api.trackEvent("LOGIN_FAILED", map1);
                    } else if (result.optString("status").equals("multipleUser")) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("loginstate", "authFailed:" + "clrErrPwdLoginMultiUser");
                        api.trackEvent("LOGIN_FAILED", map);

                        view.hideLoading();
                        // The users array is handed on as JSON text to thirdPartyLogin, together
                        // with the typed user name.
                        JSONArray users = result.optJSONArray("users");
                        thirdPartyLogin(userName, users.toString());
                    } else {
                        // Any other status only hides loading and shows no message.
                        view.hideLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NeutronError ex) {
                // This error path logs through Analytics2 rather than api.trackEvent, and prefixes
                // the message with onServiceError:.
                HashMap<String, String> map = new HashMap<>();
                map.put("loginstate", "onServiceError:" + ex.getMessage());
                Analytics2.logEventWithParams("LOGIN_FAILED", map);

                view.showError(ex.getMessage());
                view.hideLoading();
            }
        }, view.getActivity());
    }

    /**
     * Sends the phone number and user list through api.chooseUser. Only a success status acts, by
     * calling onLoginSuccess, and any other status does nothing.
     */
    public void thirdPartyLogin(final String phoneNum, String userList) {
        api.chooseUser(phoneNum, userList, new RouterCallback() {
            @Override
            public void onDone(String data) {
                try {
                    JSONObject result = new JSONObject(data);

                    if (result.optString("status").equals("success")) {
                        view.onLoginSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NeutronError ex) {
                // Falls back to the pl_third_authorize_error string when the error or its message
                // is missing, and the same text is tracked as loginstate.
                view.showError(ex != null && !TextUtils.isEmpty(ex.getMessage()) ? ex.getMessage() : AppResources.getStringResource(R.string.pl_third_authorize_error));
                HashMap<String, String> map = new HashMap<>();
                map.put("loginstate", ex != null && !TextUtils.isEmpty(ex.getMessage()) ? ex.getMessage() : AppResources.getStringResource(R.string.pl_third_authorize_error));
                api.trackEvent("LOGIN_FAILED", map);
                view.hideLoading();
            }
        }, view.getActivity());
    }

    /**
     * Uses the same layout as the bind screen's builder: a prefix plus each name, with spans at
     * the recorded offsets. For example, names of 8 and 7 characters after the 4-character prefix
     * give spans [4,12) and [12,19). Names with an empty url stay plain text.
     */
    public SpannableString buildAgreementText(final List<AgreementListResponse.Agreement> list) {
        StringBuilder agreementBuilder = new StringBuilder("我已同意");
        final int startPosition[] = new int[list.size()];
        final int endPosition[] = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            startPosition[i] = agreementBuilder.length();
            String agreementItemName = list.get(i).name;
            agreementBuilder.append(agreementItemName);
            endPosition[i] = agreementBuilder.length();
        }

        SpannableString str = new SpannableString(agreementBuilder);

        for (int i = 0; i < startPosition.length; i++) {
            final int j = i;
            if (!TextUtils.isEmpty(list.get(i).url)) {
                str.setSpan(new LoginLinkSpan() {

                    @Override
                    public void onClick(View widget) {
                        // The offline path is used only outside special channels. On a special
                        // channel the url opens even when an offline path exists.
                        if (!StringUtils3.isEmpty(list.get(j).offlinePath) &&
                                !ChannelUtil.isSpecialChannel()) {
                            view.openUrl(list.get(j).offlinePath);
                            return;
                        }
                        view.openUrl(list.get(j).url);
                    }
                }, startPosition[i], endPosition[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

    /**
     * Builds the two fixed titles with no prefix, so the first runs from offset 0 and the second
     * follows directly. For example, 8 and 7 characters give spans [0,8) and [8,15). Both spans
     * are always clickable.
     */
    public SpannableString buildUserAgreementText() {
        StringBuilder agreementBuilder = new StringBuilder("");
        final int startPosition[] = new int[2];
        final int endPosition[] = new int[2];
        for (int i = 0; i < 2; i++) {
            startPosition[i] = agreementBuilder.length();
            String agreementItemName = "";
            if (i == 0) {
                agreementItemName = "《用户注册协议》";
            } else {
                agreementItemName = "《隐私权政策》";
            }
            agreementBuilder.append(agreementItemName);
            endPosition[i] = agreementBuilder.length();
        }

        SpannableString str = new SpannableString(agreementBuilder);

        for (int i = 0; i < startPosition.length; i++) {
            final int j = i;
            str.setSpan(new LoginLinkSpan() {

                @Override
                public void onClick(View widget) {
                    // Index 0 opens the first fixed address, and index 1 opens the second.
                    String url = j == 0 ?
                            "https://agreements.example/ikebana/contract/BB304AFF48B0D44CDD6AA4C5801B3F03" :
                            "https://agreements.example/ikebana/contract/488F9789AF69E4DD2B2E56A0EC133684";
                    view.openUrl(url);
                }
            }, startPosition[i], endPosition[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * Works like buildAgreementText but without a prefix, so the first name starts at offset 0.
     * The offline path is preferred here without any channel check.
     */
    public SpannableString buildContractText(final List<AgreementListResponse.Agreement> list) {
        StringBuilder agreementBuilder = new StringBuilder("");
        final int startPosition[] = new int[list.size()];
        final int endPosition[] = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            startPosition[i] = agreementBuilder.length();
            String agreementItemName;
            agreementItemName = list.get(i).name;
            agreementBuilder.append(agreementItemName);
            endPosition[i] = agreementBuilder.length();
        }

        SpannableString str = new SpannableString(agreementBuilder);

        for (int i = 0; i < startPosition.length; i++) {
            final int j = i;
            if (!TextUtils.isEmpty(list.get(i).url)) {
                str.setSpan(new LoginLinkSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (!StringUtils3.isEmpty(list.get(j).offlinePath)) {
                            view.openUrl(list.get(j).offlinePath);
                            return;
                        }
                        view.openUrl(list.get(j).url);
                    }
                }, startPosition[i], endPosition[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

    /**
     * Draws links in the same lr_txt_blue colour as the bind screen's spans, applied after the
     * base class's paint update.
     */
    abstract class LoginLinkSpan extends BaseClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppResources.getContext().getResources().getColor(com.lanrovan.android.loginregistersdk.R.color.lr_txt_blue));
        }
    }

    /**
     * Passes the caller's Volley listeners straight to requestUserCheck, so the results go to the
     * caller rather than to the view.
     */
    public void checkAccountStatus(Response.Listener<CcmJsonBoolean> listener, WacErrorListener errorListener) {
        api.requestUserCheck(listener, errorListener);
    }

    public void loadUserInfo() {
        api.fetchAgreements(new RouterCallback() {
            @Override
            public void onDone(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject data = root.optJSONObject("data");
                    AgreementListResponse info = new AgreementListResponse();
                    // The whole root object is parsed, not the data child read above.
                    info.parseResponse(root);
                    view.onUserInfoLoaded(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NeutronError ex) {
                // On a request error the view receives null, so onUserInfoLoaded has to handle a
                // missing list. A JSON parse failure instead produces no call.
                view.onUserInfoLoaded(null);
            }
        }, view.getActivity());
    }

    public void sendSmsCode(String phone, String captcha) {
        if (TextUtils.isEmpty(phone)) {
            view.showError(AppResources.getStringResource(R.string.jz_lr_account_sms));
            return;
        }

        // The same 11-character rule as the bind screen: only the length is checked before the
        // request.
        if (phone.length() != 11) {
            view.showError(AppResources.getStringResource(R.string.jz_lr_phonenum_error));
            return;
        }


        api.requestSmsVercode(phone, captcha, new RouterCallback() {
            @Override
            public void onDone(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // On success a confirmation string is shown through showError, the input is
                    // cleared and the agreement box is unchecked.
                    if (result.optString("status").equals("success")) {
                        Analytics2.logEvent("coderight");
                        view.showError(AppResources.getStringResource(R.string.getVerifyCodeSucc));
                        view.clearInput();
                        view.setAgreementChecked(false);
                    } else if (result.optString("status").equals("imgVercode")) {
                        Analytics2.logEvent("codeshow");
                        saveAccount(result.optString("tips"));
                        view.showCaptcha();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NeutronError ex) {
                view.showError(ex.getMessage());
            }
        }, view.getActivity());
    }


    /**
     * Only the agreement flag is checked before params is passed unchanged to loginWithThirdParty.
     */
    public void loginWithVerifier(boolean agreed, LoginType2 params) {
        if (!agreed) {
            view.showError(AppResources.getStringResource(R.string.jz_pl_uncheck_agreement));
            return;
        }

        api.loginWithThirdParty(agreed, params, new RouterCallback() {
            @Override
            public void onDone(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    String status = result.optString("status");
                    // A showLoadingUI status only turns on the loading view. Login finishes only
                    // on a success status, and any other status does nothing.
                    if ("showLoadingUI".equals(status)) {
                        view.showLoading();
                    } else if (result.optString("status").equals("success")) {
                        view.hideLoading();
                        WacUserInfo session = AccountSession.getInstance().getAccount();

                        // A session counts as bound only when the bound flag is set and the stored
                        // mobile number is non-empty. Otherwise CcmBindPhoneActivity is started
                        // instead of calling onLoginSuccess.
                        boolean isBound = session.isMobNumBound() && !TextUtils.isEmpty(session.getMobNum());
                        if (isBound) {
                            view.onLoginSuccess();
                        } else {
                            view.getActivity().startActivity(new Intent(view.getActivity(), CcmBindPhoneActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NeutronError ex) {
                view.showError(ex != null && !TextUtils.isEmpty(ex.getMessage()) ? ex.getMessage() : AppResources.getStringResource(R.string.pl_third_authorize_error));
                view.hideLoading();
                HashMap<String, String> map = new HashMap<>();
                map.put("loginstate", ex != null && !TextUtils.isEmpty(ex.getMessage()) ? ex.getMessage() : AppResources.getStringResource(R.string.pl_third_authorize_error));
                Analytics2.logEventWithParams("LOGIN_FAILED", map);
            }
        }, view.getActivity());
    }

    /**
     * Feeds the same onUserInfoLoaded as loadUserInfo, but a request error shows its message
     * instead of passing null.
     */
    public void loadAgreementInfo() {
        api.fetchAgreementList(new RouterCallback() {
            @Override
            public void onDone(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    AgreementListResponse info = new AgreementListResponse();
                    info.parseResponse(json);
                    view.onUserInfoLoaded(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NeutronError ex) {

                view.showError(ex.getMessage());
            }
        }, view.getActivity());
    }
}
