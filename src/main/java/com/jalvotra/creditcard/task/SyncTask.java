package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.data.BankCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the cards changed here (edited or deleted: update status -1) to the old web site; the ones
 * it took are marked as sent (0).
 */
public class SyncTask implements TaskRunner.Request {
    private final List<BankCard> cards = new ArrayList<BankCard>();

    public static void start() {
        TaskManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final SyncTask task = new SyncTask();
                for (Object o : BankCard.deserializeFromDb(BankCard.class)) {
                    if (((BankCard) o).getUpdateStatus() == -1) {
                        task.cards.add((BankCard) o);
                    }
                }
                if (!task.cards.isEmpty()) {
                    TaskRunner.execute(task, new TaskRunner.Listener() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            for (BankCard card : task.cards) {
                                card.setUpdateStatus(0);
                                card.save();
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            AppLogger.log("SyncTask", "sync failed: " + error);
                        }
                    });
                }
            }
        });
    }

    @Override
    public String path() {
        return "/card/update";
    }

    @Override
    public String form() throws Exception {
        JSONArray list = new JSONArray();
        for (BankCard card : cards) {
            list.put(new JSONObject().put("id", card.getId()).put("billDay", card.getBillDay())
                    .put("repayDay", card.getRepayDay()).put("comments", card.getComments())
                    .put("deleted", card.isDeleted()));
        }
        return "cards=" + URLEncoder.encode(list.toString(), "UTF-8");
    }
}
