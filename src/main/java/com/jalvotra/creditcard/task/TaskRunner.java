package com.jalvotra.creditcard.task;

import org.json.JSONObject;

/**
 * Runs a request to the old web site off the main thread and answers on it: the answer's data
 * when its code is 0, else its error (or the failure).
 */
public class TaskRunner {

    /** A request: its path and form. */
    public interface Request {
        String path();

        String form() throws Exception;
    }

    public interface Listener {
        void onSuccess(JSONObject data);

        void onFailed(String error);
    }

    public static void execute(final Request request, final Listener listener) {
        TaskManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                String error;
                try {
                    JSONObject answer = new JSONObject(
                            com.jalvotra.creditcard.utils.NetworkUtils.post(request.path(), request.form()));
                    if (answer.optInt("code", -1) == 0) {
                        data = answer.optJSONObject("data");
                        error = null;
                        if (data == null) {
                            data = new JSONObject();
                        }
                    } else {
                        error = answer.optString("error");
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final JSONObject d = data;
                final String err = error;
                TaskManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (err == null) {
                            listener.onSuccess(d);
                        } else {
                            listener.onFailed(err);
                        }
                    }
                });
            }
        });
    }
}
