package unnamed;

import android.app.Activity;

/**
 * The bind-phone screen as its presenter sees it.
 */
public interface AuthView {
    Activity getActivity();

    void showMessage(String msg);

    void startCountdown();

    void setAgreementChecked(boolean checked);

    void openUrl(String url);

    void onUserInfo(AgreementListResponse response);

    void close();
}
