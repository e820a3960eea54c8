/*
 * Schedules download tasks by URL, shared process-wide. At most five run at once, later
 * submissions wait in a FIFO queue, and a URL that is already running or waiting is refused. Each
 * running task goes through RetryHandler. When its observable reports a result or an error, the
 * task is told, removed from the running map, and the oldest waiting task is submitted in its
 * place.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadTaskManager {

    private static DownloadTaskManager instance = new DownloadTaskManager();
    private Map<String, DownloadTask> runningTasks = new HashMap<>();
    private Queue<DownloadTask> pendingTasks = new LinkedBlockingDeque<>();

    private RetryHandler retryHandler;

    private DownloadTaskManager(){
        retryHandler = new RetryHandler();
    }

    public static DownloadTaskManager getInstance(){
        return instance;
    }

    /**
     * Resubmits each saved record as a new DownloadTask; submit drops any record whose URL is
     * already running or queued.
     */
    public void restoreTasks(){
        DownloadRecord[] records = DownloadPaths.loadTaskInfos();
        if(records != null){
            for(DownloadRecord record : records){
                Logger2.debug("sdk-thunder", "恢复断点下载 " + record.url);
                submit(new DownloadTask(record));
            }
        }
    }

    /**
     * Returns false only for a duplicate URL; a task that is queued still returns true. For
     * example, with five tasks running, a sixth URL is queued and true is returned.
     */
    public synchronized boolean submit(final DownloadTask task){
        if(findTask(task.getTaskInfo().url) != null){
            return false;
        }
        if(runningTasks.size() >= 5){
            //缓存队列
            Logger2.debug("sdk-thunder", "任务达到最大个数，存入缓存队列:" + task.getTaskInfo().url);
            pendingTasks.offer(task);
            return true;
        }

        // The task is registered before execution starts, so findTask sees it for the whole run.
        runningTasks.put(task.getTaskInfo().url, task);
        retryHandler.execute(task).subscribe(new SimpleSubscriber<Boolean>() {

            @Override
            public void onNext(Boolean success) {
                handleResult(success);
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // The finally block still frees the slot and starts the next task if the
                    // task's own error handling throws.
                    task.onError(e);
                } finally {
                    removeTask(task);
                    startNextPending();
                }
            }

            public void handleResult(Boolean success) {
                try {
                    if (success) {
                        task.onComplete();
                    } else {
                        task.onError(new Exception("task run return false"));
                    }
                } finally {
                    // The slot is freed before the next pending task is submitted. In the reverse
                    // order the running count would still be five, and that task would be queued
                    // again at the tail.
                    removeTask(task);
                    startNextPending();
                }
            }
        });
        return true;
    }

    private void startNextPending(){
        // Polling takes the task out of the queue first, so submit's duplicate check does not
        // reject it.
        DownloadTask pendingTask = pendingTasks.poll();
        if(pendingTask != null){
            Logger2.debug("sdk-thunder", "执行缓存队列任务:" + pendingTask.getTaskInfo().url);
            submit(pendingTask);
        }
    }

    private synchronized void removeTask(DownloadTask task){
        runningTasks.remove(task.getTaskInfo().url);
    }

    public synchronized DownloadTask findTask(String url){
        DownloadTask task = runningTasks.get(url);
        if(task != null){
            return task;
        }
        Queue<DownloadTask> pendings = pendingTasks;
        // The queue is copied into an array before scanning, so the loop does not iterate the live
        // queue.
        DownloadTask[] tmp = pendings.toArray(new DownloadTask[0]);
        for(DownloadTask t : tmp){
            if(TextUtils.equals(t.getTaskInfo().url, url)){
                return t;
            }
        }
        return null;
    }

}
