package com.jalvotra.creditcard;

import com.jalvotra.creditcard.task.TaskRunner;

import org.json.JSONObject;

/** The web site reset the forgotten lock: the pattern goes and the local data is cleared. */
class ResetPwdTaskListener implements TaskRunner.Listener {
    private final NewLocalPwd page;

    ResetPwdTaskListener(NewLocalPwd page) {
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject data) {
        GestureAttempts.clear();
        page.clearLocalData();
    }

    @Override
    public void onFailed(String error) {
        AppLogger.getInstance().showMessage(error);
    }
}
