package unnamed;

import android.app.Activity;

/**
 * The login screens as their presenter sees them.
 */
public interface LoginView {
    Activity getActivity();

    void showLoading();

    void hideLoading();

    void showError(String message);

    void showCaptcha();

    void clearInput();

    void setAgreementChecked(boolean checked);

    void openUrl(String url);

    void onUserInfoLoaded(AgreementListResponse info);

    void onLoginSuccess();
}
