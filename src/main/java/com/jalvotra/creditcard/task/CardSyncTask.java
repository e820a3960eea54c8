package com.jalvotra.creditcard.task;

import org.json.JSONObject;

/** Asks the old web site for the user's card list; the answer (or its failure) goes to the callback, if one is given. */
public class CardSyncTask implements TaskRunner.Request {

    public static void start(final OrderCallback callback) {
        TaskRunner.execute(new CardSyncTask(), new TaskRunner.Listener() {
            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(String error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    @Override
    public String path() {
        return "/card/list";
    }

    @Override
    public String form() {
        return "";
    }
}
