package com.jalvotra.creditcard.task;

/** Fetches the signed-in user's data from the old web site. */
public class DownloadTask implements TaskRunner.Request {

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
