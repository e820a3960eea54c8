package com.jalvotra.creditcard;

import com.jalvotra.creditcard.task.TaskRunner;

import org.json.JSONObject;

/** Account sign-in answered: the address is kept (flag 8) and the user's data fetched; a refusal is shown. */
class AccountLoginListener implements TaskRunner.Listener {
    private final LoginActivity activity;

    AccountLoginListener(LoginActivity activity) {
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
