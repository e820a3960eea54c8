/*
 * Queues a phone number check as task type 15, posting the phone number and amount as JSON under
 * "cz" and "ab", with only the header and result parsers reading the reply.
 */
package com.jalvotra.creditcard.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvotra.creditcard.data.DbHelper;

public class HttpPhoneCheckTask extends BaseHttpTask {

    private String phoneNo;
    private String amount;
    private OrderCallback callback;


    public HttpPhoneCheckTask(String phoneNo, String amount, OrderCallback callback) {
        this.phoneNo = phoneNo;
        this.amount = amount;
        this.callback = callback;
        this.setTaskType(15);
    }

    /**
     * This builds the task and hands it to TaskManager; the request body is made only when execute
     * runs.
     */
    public static void submit(String phoneNo, String amount, OrderCallback callback) {
        HttpPhoneCheckTask checkTask = new HttpPhoneCheckTask(phoneNo, amount, callback);
        TaskManager.getInstance().addTask(checkTask);
    }


    @Override
    public boolean execute() {
        // amount goes out as passed, without the formatMoney step HttpCreditTask applies to
        // UnionPay orders.
        setRequestBody(DbHelper.toJson(new ReqPhone(phoneNo, amount)));
        this.setCallback(callback);
        addParsers(new HeaderParser(), new ResultParser());
        return true;
    }

    /**
     * The keys match ReqUnionPay's phone and amount fields, so both requests use the same names
     * for these values.
     */
    public static class ReqPhone {
        @Expose
        @SerializedName("cz")
        String mPhoneNo;
        @Expose
        @SerializedName("ab")
        String mAmount;


        public ReqPhone(String phoneNo, String amount) {
            this.mPhoneNo = phoneNo;
            this.mAmount = amount;

        }
    }


}
