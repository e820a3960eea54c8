package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.data.EmailAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the old web site how the import of a bound mailbox goes (email/check), every two seconds
 * until the import is over (stage 30), the site fails or the page is gone.
 */
public class EmailCheckTask {
    static final int DONE = 30;

    public static void start(long emailId, final EmailCheckListener listener) {
        final EmailAccount account = EmailAccount.getById(EmailAccount.class, emailId);
        TaskRunner.execute(new TaskRunner.Request() {
            @Override
            public String path() {
                return "/email/check";
            }

            @Override
            public String form() throws Exception {
                return "email=" + URLEncoder.encode(account == null ? "" : account.getEmail(), "UTF-8");
            }
        }, new TaskRunner.Listener() {
            @Override
            public void onSuccess(JSONObject data) {
                int stage = data.optInt("stage");
                ArrayList titles = new ArrayList();
                JSONArray list = data.optJSONArray("titles");
                for (int i = 0; list != null && i < list.length(); i++) {
                    titles.add(list.optString(i));
                }
                listener.onStageChange(stage, data.optInt("totalNum"), data.optInt("succNum"), titles,
                        data.optString("lastTime"), new StageResult(data.optInt("resultCode"), null));
                if (stage < DONE && account != null && listener.isContinueProcess()) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            start(account.getId(), listener);
                        }
                    }, 2000L);
                }
            }

            @Override
            public void onFailed(String error) {
                listener.onStageChange(0, 0, 0, new ArrayList(), "", new StageResult(-1, error));
            }
        });
    }
}
