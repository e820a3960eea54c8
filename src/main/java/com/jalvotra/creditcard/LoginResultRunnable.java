package com.jalvotra.creditcard;

import android.view.View;

/**
 * The end of a sign-in: a code of 0 or more closes the screen with 101, which also closes the sign-in screen that
 * opened it (its onActivityResult); below 0 says it failed.
 */
class LoginResultRunnable implements Runnable {
    private final LoginActivity activity;
    private final int code;

    LoginResultRunnable(LoginActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
        if (code >= 0) {
            activity.setResult(101);
            activity.finish();
        } else {
            LoginActivity.setInputsEnabledFor(activity, true);
            AppLogger.getInstance().showMessage(activity.getString(R.string.loginFailed));
        }
    }
}
