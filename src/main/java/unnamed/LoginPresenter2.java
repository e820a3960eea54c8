/*
 * Handles login outcomes for a text-listener view. Success resets app-wide state and errors show a
 * message. Navigation launches login with a bridge that notifies the view when login is ready, or
 * finishes the activity on cancel.
 */
package unnamed;

import android.app.Activity;

import com.jalvotra.creditcard.R;

public class LoginPresenter2 {
    public static String ERROR_MSG_KEY = "errorMsg";

    private LoginContract.TextListener view;
    private LoginContract.StringProvider model;

    public LoginPresenter2(LoginContract.TextListener view) {
        this.view = view;
        this.model = new IntentTitleResolver();
    }

    public void onLoginSuccess(Activity activity) {
        FileCache.get(activity).putBoolean("need_loaded", true);
        AppGlobals.getApplicationInstance().setLockState(false);
        AppGlobals.getControlCenter().reset();
        AccountSession.getInstance().logout();
    }

    public void onLoginError(Activity activity) {
        String errorMsg = model.getTitleOf(activity);
        boolean isEmpty = StringUtils2.isNullOrEmpty(errorMsg);
        // An activity title that is null or empty falls back to the invalid-token string resource.
        errorMsg = isEmpty ? model.getStringById(R.string.error_invalid_user_token) : errorMsg;
        view.onTextSelected(errorMsg);
    }

    public void navigateToLogin(final Activity activity) {
        LoginNavigator.launchLogin(activity, new LoginSuccessBridge(activity) {
            @Override
            protected void onLoginReady() {
                view.onSelected();
            }
            @Override
            public void onCancel() {
                super.onCancel();
                activity.finish();
            }
        });
    }
}
