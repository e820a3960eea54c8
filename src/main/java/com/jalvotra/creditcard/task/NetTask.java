package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.data.DbHelper;

/**
 * Sends one of the quick-pay card requests (its fields as JSON, under its task type); kind 0
 * hands the result to the callback, kind 1 only checks that the server took it.
 */
public class NetTask extends BaseHttpTask {

    /** A card request: the task type it is sent under. */
    public interface Request {
        int taskType();
    }

    private final Request request;
    private final OrderCallback callback;
    private final int kind;

    public NetTask(Request request, OrderCallback callback, int kind) {
        this.request = request;
        this.callback = callback;
        this.kind = kind;
        setTaskType(request.taskType());
    }

    @Override
    public boolean execute() {
        setRequestBody(DbHelper.toJson(request));
        setCallback(callback);
        if (kind == 0) {
            addParsers(new HeaderParser(), new ResultParser());
        } else {
            addParsers(new HeaderParser());
        }
        return true;
    }
}
