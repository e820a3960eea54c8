package com.jalvotra.creditcard.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvotra.creditcard.AppLogger;

import org.json.JSONObject;

/** Counts the app's launches and reports each one (with the count) to the old web site. */
public class LaunchTask implements TaskRunner.Request {
    private final boolean first;
    private final int count;

    LaunchTask(boolean first, int count) {
        this.first = first;
        this.count = count;
    }

    public static void run(boolean first) {
        SharedPreferences prefs = AppLogger.getAppContext().getSharedPreferences("launch", Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        TaskRunner.execute(new LaunchTask(first, count), new TaskRunner.Listener() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFailed(String error) {
                AppLogger.log("LaunchTask", "launch report failed: " + error);
            }
        });
    }

    @Override
    public String path() {
        return "/client/launch";
    }

    @Override
    public String form() {
        return "first=" + first + "&count=" + count;
    }
}
