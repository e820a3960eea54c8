package com.jalvotra.creditcard;

import com.jalvotra.creditcard.task.TaskRunner;

import org.json.JSONObject;

/** The user's data arrived after sign-in: the sign-in is done (code 0); a failure is shown. */
class UserDataListener implements TaskRunner.Listener {
    private final LoginActivity activity;

    UserDataListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        LoginActivity.postResultFor(activity, 0);
    }

    @Override
    public void onFailed(String error) {
        LoginActivity.postResultFor(activity, -1);
    }
}
