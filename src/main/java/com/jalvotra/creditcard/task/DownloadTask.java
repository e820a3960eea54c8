package com.jalvotra.creditcard.task;

/**
 * Fetches the signed-in user's data from the old web site. Queued as a task, it tells its listener
 * the answer and then runs its finished callback, on the main thread.
 */
public class DownloadTask implements TaskRunner.Request, Runnable {
    private TaskRunner.Listener listener;
    private Runnable finished;

    public DownloadTask() {
    }

    public DownloadTask(TaskRunner.Listener listener, Runnable finished) {
        this.listener = listener;
        this.finished = finished;
    }

    @Override
    public void run() {
        TaskRunner.execute(this, new TaskRunner.Listener() {
            @Override
            public void onSuccess(org.json.JSONObject data) {
                listener.onSuccess(data);
                finished.run();
            }

            @Override
            public void onFailed(String error) {
                listener.onFailed(error);
                finished.run();
            }
        });
    }

    public static void execute(TaskRunner.Listener listener) {
        TaskRunner.execute(new DownloadTask(), listener);
    }

    @Override
    public String path() {
        return "/user/data";
    }

    @Override
    public String form() {
        return "";
    }
}
