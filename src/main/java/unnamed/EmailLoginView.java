/*
 * Lists the calls EmailLoginPresenter makes on the login screen: progress and button state, error
 * text by resource or string, suggestions, and the captcha and verify-code fields. It also covers
 * credential prefill and reading the launching intent and the protocol checkbox.
 */
package unnamed;

import android.content.Intent;

import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.List;

public interface EmailLoginView {
    void hideSuggestions();

    void updateInputLength(int length);

    void showLoginError(WacError error);

    void showSuggestions(CharSequence s, List<ErSupportEmail> emails);

    void showWebLogin(String email, ErWebEmail webEmail);

    void fillCredentials(String email, String pwd);

    void showErrorRes(int resId);

    void showErrorText(String text);

    void showSavedCredentials(String email, String tidJson);

    void clearInput();

    void setCaptchaResId(int id);

    void showCaptcha(String url);

    void setLoginEnabled(boolean enabled);

    String getVerifyCode();

    void showProgress();

    void hideProgress();

    void onLoginSuccess();

    void showVerifyCodeInput();

    /**
     * Returns the intent whose "AUTO_REFRESH" and "bind_flag" extras the presenter reads.
     */
    Intent getIntent2();

    void clearPassword();

    boolean isProtocolChecked();

    void onQqBound();

    void showImportBankButton();
}
