package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the old app's web site (MyApplication.webSite) for the instalment of a BillTitleAdapter
 * query and hands the answer, or the failure, to its callback on the main thread.
 */
public class BillQueryTask implements Runnable {

    /** Receives the server's answer or the failure. */
    public interface Callback {
        void onResult(String result);

        void onError(String error);
    }

    private final BillTitleAdapter query;
    private final Callback callback;

    public BillQueryTask(BillTitleAdapter query, Callback callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = null;
        String error = null;
        try {
            URL url = new URL(MyApplication.webSite + "/stage/calc?" + query.toQuery());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                error = "HTTP " + conn.getResponseCode();
            } else {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                try {
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                result = out.toString("UTF-8");
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        final String r = result;
        final String err = error;
        TaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (err == null) {
                    callback.onResult(r);
                } else {
                    callback.onError(err);
                }
            }
        });
    }
}
