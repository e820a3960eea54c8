package com.jalvotra.creditcard.task;

/** Answer of an old-app server task, given on the main thread: the parsed result, or the failure's text. */
public interface OrderCallback {
    void onSuccess(Object result);

    void onFailed(String error);
}
