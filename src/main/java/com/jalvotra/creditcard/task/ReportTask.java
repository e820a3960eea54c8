package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.sms.AccountRecord;

import org.json.JSONObject;

/** Reports to the old web site how many cards and SMS accounts the app holds. */
public class ReportTask implements TaskRunner.Request {
    private int cards;
    private int smsAccounts;

    public static void start() {
        TaskManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                ReportTask task = new ReportTask();
                task.cards = BankCard.deserializeFromDb(BankCard.class).size();
                task.smsAccounts = AccountRecord.getSmsAccountCount();
                TaskRunner.execute(task, new TaskRunner.Listener() {
                    @Override
                    public void onSuccess(JSONObject data) {
                    }

                    @Override
                    public void onFailed(String error) {
                        AppLogger.log("ReportTask", "report failed: " + error);
                    }
                });
            }
        });
    }

    @Override
    public String path() {
        return "/report";
    }

    @Override
    public String form() {
        return "cards=" + cards + "&smsAccounts=" + smsAccounts;
    }
}
