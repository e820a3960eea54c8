package com.jalvotra.creditcard;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvotra.creditcard.data.BankCard;

/** Sets, off the main thread, each stored card's repay-day and bill-day reminders. */
class AlarmScheduleTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... params) {
        Context context = params[0];
        for (Object o : BankCard.deserializeFromDb(BankCard.class)) {
            BankCard card = (BankCard) o;
            if (!card.isDeleted()) {
                CreditcardAlarmReceiver.scheduleCardAlarm(card, context);
                CreditcardAlarmReceiver.scheduleBillAlarm(card, context, true);
            }
        }
        return null;
    }
}
