/*
 * Queues a UnionPay state lookup as task type 17. The order number goes out as JSON under "w", and
 * the reply passes through the header and result parsers, then UnionPayStateParser.
 */
package com.jalvotra.creditcard.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvotra.creditcard.data.DbHelper;

public class HttpUnionPayStateTask extends BaseHttpTask {


    private String orderNo;
    private OrderCallback callback;

    public HttpUnionPayStateTask(String orderNo, OrderCallback callback) {
        this.orderNo = orderNo;
        this.callback = callback;
        this.setTaskType(17);

    }

    public static void submit(String orderNo, OrderCallback callback) {
        HttpUnionPayStateTask stateTask = new HttpUnionPayStateTask(orderNo, callback);
        TaskManager.getInstance().addTask(stateTask);
    }

    @Override
    public boolean execute() {
        setRequestBody(DbHelper.toJson(new UnionPayState(orderNo)));
        this.setCallback(callback);
        addParsers(new HeaderParser(), new ResultParser(), new UnionPayStateParser());
        return true;
    }

    /**
     * This uses the same key "w" as HttpQueryOrderTask.ReqOrderState, so both send an identical
     * body for the same order; the tasks differ only in task type and final parser.
     */
    public static class UnionPayState {
        @Expose
        @SerializedName("w")
        String mOrderNo;

        public UnionPayState(String orderNo) {
            this.mOrderNo = orderNo;
        }
    }
}
