package com.jalvotra.creditcard.task;

/** Asks the old web site to reset the user's local password (forgotten PIN); the answer goes to the listener. */
public class ResetPwdTask implements TaskRunner.Request {

    public static void execute(TaskRunner.Listener listener) {
        TaskRunner.execute(new ResetPwdTask(), listener);
    }

    @Override
    public String path() {
        return "/user/resetLocalPwd";
    }

    @Override
    public String form() {
        return "";
    }
}
