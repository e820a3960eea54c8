package com.jalvotra.creditcard;

import com.jalvotra.creditcard.task.TaskRunner;

import org.json.JSONObject;

/** Sign-up answered: the new account signs in (its address kept, flag 8) by fetching its data; a refusal is shown. */
class RegisterListener implements TaskRunner.Listener {
    private final LoginActivity activity;

    RegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        AppFlags.setString(8, data.optString("email", null));
        activity.loadUserData();
    }

    @Override
    public void onFailed(String error) {
        LoginActivity.postResultFor(activity, -1);
    }
}
