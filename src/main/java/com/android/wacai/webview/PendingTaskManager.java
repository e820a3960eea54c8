package com.android.wacai.webview;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Tasks that wait for a host moment (e.g. the resume after a login page); each runs once. */
public class PendingTaskManager {

    public interface PendingTask {
        void call();
    }

    private final Map<WebViewHostLifeCycle, List<PendingTask>> mTasks = new EnumMap<>(WebViewHostLifeCycle.class);

    public static PendingTaskManager create() {
        return new PendingTaskManager();
    }

    public synchronized void postTask(WebViewHostLifeCycle when, PendingTask task) {
        List<PendingTask> tasks = mTasks.get(when);
        if (tasks == null) {
            tasks = new ArrayList<>();
            mTasks.put(when, tasks);
        }
        tasks.add(task);
    }

    public void runTask(WebViewHostLifeCycle when) {
        List<PendingTask> tasks;
        synchronized (this) {
            tasks = mTasks.remove(when);
        }
        if (tasks == null) {
            return;
        }
        for (PendingTask task : tasks) {
            task.call();
        }
    }
}
