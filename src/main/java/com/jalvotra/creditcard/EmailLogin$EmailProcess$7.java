package com.jalvotra.creditcard;

import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.data.DbHelper;
import com.jalvotra.creditcard.task.TaskRunner;

import org.json.JSONObject;

/** The user's data came down: the cards now held are counted; a failure is noted for the result. */
class EmailLogin$EmailProcess$7 implements TaskRunner.Listener {
    final EmailLogin$EmailProcess process;

    EmailLogin$EmailProcess$7(EmailLogin$EmailProcess process) {
        this.process = process;
    }

    @Override
    public void onSuccess(JSONObject data) {
        process.mCardNum = DbHelper.deserializeFromDb(BankCard.class).size();
    }

    @Override
    public void onFailed(String error) {
        process.mResultNote = 1;
    }
}
