package com.jalvotra.creditcard.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the old app's tasks one after another off the main thread; results go back through post. */
public class TaskManager {
    private static final TaskManager instance = new TaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static TaskManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }

    /** Runs the action on the main thread. */
    public void post(Runnable action) {
        mainHandler.post(action);
    }
}
