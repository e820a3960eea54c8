package com.jalvotra.creditcard;

import com.jalvotra.creditcard.task.TaskRunner;

import org.json.JSONObject;

/** Sign-up answered: the new account signs in by fetching its data; a refusal is shown. */
class RegisterListener implements TaskRunner.Listener {
    private final LoginActivity activity;

    RegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.loadUserData();
    }

    @Override
    public void onFailed(String error) {
        LoginActivity.postResultFor(activity, -1);
    }
}
