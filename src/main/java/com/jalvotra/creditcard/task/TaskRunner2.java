package com.jalvotra.creditcard.task;

/** Runs a sign-up request the way TaskRunner runs the others. */
public class TaskRunner2 {
    public static void execute(LoginRequest request, TaskRunner.Listener listener) {
        TaskRunner.execute(request, listener);
    }
}
