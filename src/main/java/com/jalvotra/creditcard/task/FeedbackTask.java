package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.MyApplication;
import com.jalvotra.creditcard.OnTaskFinished;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Sends a feedback text with the user's address to the old app's web site (MyApplication.webSite). */
public class FeedbackTask implements Runnable {
    private final String email;
    private final String content;
    private final OnTaskFinished callback;

    FeedbackTask(String email, String content, OnTaskFinished callback) {
        this.email = email;
        this.content = content;
        this.callback = callback;
    }

    public static void submit(String email, String content, OnTaskFinished callback) {
        TaskManager.getInstance().addTask(new FeedbackTask(email, content, callback));
    }

    @Override
    public void run() {
        String answer = null;
        String error = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(MyApplication.webSite + "/feedback").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&content="
                        + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                error = "HTTP " + conn.getResponseCode();
            } else {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0;) {
                        body.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                answer = body.toString("UTF-8");
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        final String result = answer;
        final String failure = error;
        TaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onTaskFinished(result);
                } else {
                    callback.onTaskFailed(failure);
                }
            }
        });
    }
}
