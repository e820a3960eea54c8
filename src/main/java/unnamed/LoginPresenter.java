/*
 * Connects login screen callbacks to a RegisterTitleProvider and the login flow. onAction passes
 * the provider's text to the view only when it is non-empty. onCancel2 signals ready when the
 * provider is valid. onActivityAction launches login and finishes the view on success.
 */
package unnamed;

import android.app.Activity;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

public class LoginPresenter implements LoginContract.ActivityCallback {
    private LoginContract.StringCallback view;
    private LoginContract.StateProvider model;

    public LoginPresenter(LoginContract.StringCallback view) {
        this.view = view;
        this.model = new RegisterTitleProvider();
    }

    @Override
    public void onAction() {
        String text = model.getText();
        if (!StringUtils2.isNullOrEmpty(text)) {
            view.onResult(text);
        }
    }

    @Override
    public void onCancel2() {
        if (model.isValid()) view.onReady();
    }

    @Override
    public void onActivityAction(Activity activity) {
        LoginNavigator.launchLogin(activity, new CcmLoginBridge() {
            @Override
            public void onSuccess() {
                view.onFinish();
            }

            @Override
            public void onCancel() {}
        });
    }

}
