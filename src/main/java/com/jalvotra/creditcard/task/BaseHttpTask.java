package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A request of the old app to its web site: execute() sets the body, callback and parsers; run()
 * posts the body to the path of the task type (/quickpay/<type>), hands the answer through the
 * parsers in turn and gives the last result, or the first failure, to the callback on the main
 * thread (no callback: the answer is dropped).
 */
public abstract class BaseHttpTask implements Runnable {

    /** One step of reading the answer: takes the previous step's result. */
    public interface Parser {
        Object parse(Object in) throws Exception;
    }

    private int taskType;
    private String requestBody = "";
    private OrderCallback callback;
    private final List<Parser> parsers = new ArrayList<>();

    /** Prepares the request; false sends nothing. */
    public abstract boolean execute();

    protected void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    protected void setRequestBody(String body) {
        requestBody = body;
    }

    protected void setCallback(OrderCallback callback) {
        this.callback = callback;
    }

    protected void addParsers(Parser... list) {
        parsers.addAll(Arrays.asList(list));
    }

    @Override
    public void run() {
        if (!execute()) {
            return;
        }
        Object result;
        String error = null;
        try {
            result = NetworkUtils.post("/quickpay/" + taskType, requestBody);
            for (Parser parser : parsers) {
                result = parser.parse(result);
            }
        } catch (Exception e) {
            result = null;
            error = String.valueOf(e.getMessage());
        }
        final OrderCallback cb = callback;
        if (cb == null) {
            return;
        }
        final Object answer = result;
        final String failure = error;
        TaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    cb.onSuccess(answer);
                } else {
                    cb.onFailed(failure);
                }
            }
        });
    }
}
