package unnamed;

import android.text.SpannableString;

import java.util.List;

/**
 * The login presenter under the names that the password step calls.
 */
public class PasswordLoginPresenter extends LoginPresenter3 {

    public PasswordLoginPresenter(LoginView loginView) {
        super(loginView);
    }

    public String getAccount() {
        return getLastAccount();
    }

    public String getPassword() {
        return getLastPassword();
    }

    public SpannableString createAgreementLinks() {
        return buildUserAgreementText();
    }

    public SpannableString createContractLinks(List<AgreementListResponse.Agreement> list) {
        return buildContractText(list);
    }

    public void loginWithPassword(String userName, String pwd, boolean agreed, String captcha) {
        pwdLogin(userName, pwd, agreed, captcha);
    }

    public void loginWithThirdParty(boolean agreed, LoginType2 type) {
        loginWithVerifier(agreed, type);
    }

    public void forgetPassword() {
        api.forgetPassword(view.getActivity());
    }

    /**
     * A session that is already signed in ends the password step as a login.
     */
    public void checkSession() {
        if (AccountSession.getInstance().isLoggedIn()) {
            view.onLoginSuccess();
        }
    }
}
