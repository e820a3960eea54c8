package com.jalvotra.creditcard;

/** The end of one of the old app's server tasks: its answer, or why it failed. */
public interface OnTaskFinished {
    void onTaskFinished(Object result);

    void onTaskFailed(String msg);
}
