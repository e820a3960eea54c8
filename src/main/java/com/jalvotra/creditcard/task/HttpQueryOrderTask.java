/*
 * Queries an order's state as task type 16. The only constructor sets queryMode to 2, so execute
 * sends the order number under "w" and adds UnionPayResultParser with mode 2. The other branch
 * sends the time field under "ar" and reads the reply with OrderArParser.
 */
package com.jalvotra.creditcard.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvotra.creditcard.data.DbHelper;

public class HttpQueryOrderTask extends BaseHttpTask {

    public static class ReqOrderState {
        @Expose
        @SerializedName("w")
        String mOrderNo;

        public ReqOrderState(String orderNo) {
            this.mOrderNo = orderNo;
        }
    }

    /**
     * This is the body of the time-based query; the time goes out as a JSON number, not a string.
     */
    public static class ReqOrderArState {
        @Expose
        @SerializedName("ar")
        long mTime;

        public ReqOrderArState(long time) {
            this.mTime = time;
        }
    }


    private String orderNo;
    private long time;
    private OrderCallback callback;
    private int queryMode;

    public HttpQueryOrderTask(String orderNo, OrderCallback callback) {
        this.orderNo = orderNo;
        this.callback = callback;
        queryMode = 2;
        this.setTaskType(16);
    }

    public static void submit(String orderNo, OrderCallback callback) {
        HttpQueryOrderTask queryTask = new HttpQueryOrderTask(orderNo, callback);
        TaskManager.getInstance().addTask(queryTask);
    }


    /**
     * Each branch sets the body, the callback and its own third parser; the header and result
     * parsers are common to both.
     */
    @Override
    public boolean execute() {
        if (queryMode == 2) {
            setRequestBody(DbHelper.toJson(new ReqOrderState(orderNo)));
            this.setCallback(callback);
            // The empty string fills the second argument, where HttpCreditTask passes a credit
            // city or a default amount.
            addParsers(new HeaderParser(), new ResultParser(),
                    new UnionPayResultParser(2, ""));
        } else {
            setRequestBody(DbHelper.toJson(new ReqOrderArState(time)));
            this.setCallback(callback);
            addParsers(
                    new HeaderParser(), new ResultParser(), new OrderArParser());
        }
        return true;
    }


}
