package com.jalvotra.creditcard;

import android.app.Activity;

import com.jalvotra.creditcard.task.TaskRunner;

import org.json.JSONObject;

/** The sign-in page's answer: signed in, the page closes with OK; refused, it says so. */
class LoginCallback2 implements TaskRunner.Listener {
    private final LanrovanLogin page;

    LoginCallback2(LanrovanLogin page) {
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject data) {
        AppFlags.setString(8, data.optString("email", null));
        page.setResultCode(Activity.RESULT_OK);
        page.performBack();
    }

    @Override
    public void onFailed(String error) {
        AppLogger.getInstance().showMessage(page.getContext().getString(R.string.loginFailed));
    }
}
