/*
 * Builds and queues credit-card requests in one of two modes: a UnionPay order made from a
 * UnionPayData record, or a repeat credit for an order identified by id and check number. The
 * static submit helpers wrap the matching constructor and hand the task to TaskManager. execute
 * later serialises that mode's request class to JSON as the body, registers the callback, and adds
 * the header, result and UnionPayResultParser parsers. Both modes use task type 13.
 */
package com.jalvotra.creditcard.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvotra.creditcard.data.DbHelper;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.creditcard.utils.CommonUtils;

public class HttpCreditTask extends BaseHttpTask {

    public static class ReqUnionPay {
        @Expose
        @SerializedName("ef")
        String mUserName;
        @Expose
        @SerializedName("ab")
        String mAmount;
        @Expose
        @SerializedName("ec")
        String mCreditNo;

        @Expose
        @SerializedName("cw")
        String mDebitNo;

        @Expose
        @SerializedName("cn")
        String mIdCardNo;

        @Expose
        @SerializedName("cz")
        String mPhoneNo;

        @Expose
        @SerializedName("ba")
        String mCity;

        @Expose
        @SerializedName("eg")
        String mCreditCity;

        public ReqUnionPay(String userName, String amount, String creditNo,
                    String debitNo, String idCardNo, String phoneNo, String city,
                    String creditCity) {
            mUserName = userName;
            mAmount = amount;
            mCreditNo = creditNo;
            mDebitNo = debitNo;
            mIdCardNo = idCardNo;
            mPhoneNo = phoneNo;
            mCity = city;
            mCreditCity = creditCity;
        }
    }

    /**
     * This is the request body of the repeat credit mode, carrying the order id, check number and
     * amount under "r", "ei" and "ab".
     */
    public static class ReqReCredit {

        @Expose
        @SerializedName("r")
        String mDefendid;
        @Expose
        @SerializedName("ei")
        String mCheckNo;
        @Expose
        @SerializedName("ab")
        String mAmount;


        public ReqReCredit(String defendid, String checkNo, String amount) {
            mDefendid = defendid;
            mCheckNo = checkNo;
            mAmount = amount;
        }
    }

    private static final int reqUnionPay = 0;
    private static final int reCredit = 1;
    /**
     * The mode defaults to reqUnionPay; only the five-argument constructor switches it to
     * reCredit.
     */
    private int mode = reqUnionPay;

    private UnionPayData unionPayData;

    private String defendId;
    private String checkNo;
    private String amount;
    /**
     * Only the reCredit constructor sets this; execute passes it to UnionPayResultParser when no
     * UnionPayData is set.
     */
    private String defaultAmount;

    private OrderCallback callback;


    /**
     * This constructor leaves mode at reqUnionPay, so data must be non-null by the time execute
     * runs.
     */
    public HttpCreditTask(UnionPayData data, OrderCallback callback) {
        unionPayData = data;
        this.callback = callback;
        this.setTaskType(13);
    }

    public HttpCreditTask(String id, String checkNo, String amount, String defaultAmount, OrderCallback callback) {
        this.mode = reCredit;
        defendId = id;
        this.checkNo = checkNo;
        this.amount = amount;
        this.defaultAmount = defaultAmount;
        this.callback = callback;
        this.setTaskType(13);
    }


    public static void submit(UnionPayData data, OrderCallback callback) {
        HttpCreditTask creditTask = new HttpCreditTask(data, callback);
        TaskManager.getInstance().addTask(creditTask);
    }

    public static void submit(String id, String checkNo, String amount, String defaultAmount, OrderCallback callback) {
        HttpCreditTask creditTask = new HttpCreditTask(id, checkNo, amount, defaultAmount, callback);
        TaskManager.getInstance().addTask(creditTask);
    }

    @Override
    public boolean execute() {


        // In reqUnionPay mode unionPayData must be non-null. Its amount is formatted with
        // CommonUtils.formatMoney here, while reCredit sends its amount string unchanged.
        if (mode == reqUnionPay) {
            String unionPayJson = DbHelper.toJson(new ReqUnionPay(unionPayData.getName(),
                    CommonUtils.formatMoney(unionPayData.getAmount()),
                    unionPayData.getCreditNo(), unionPayData.getDebitNo(), unionPayData.getIdCard(),
                    unionPayData.getPhone(), unionPayData.getCity(), unionPayData.getCreditCity()));
            setRequestBody(unionPayJson);
        } else {
            String repay = DbHelper.toJson(new ReqReCredit(defendId, checkNo, amount));
            setRequestBody(repay);
        }


        // Whether unionPayData is null picks the parser argument: the credit city for the first
        // constructor, defaultAmount for the second.
        String money = unionPayData != null ? unionPayData.getCreditCity() : defaultAmount;
        this.setCallback(callback);
        // UnionPayResultParser is built with 1 here, while HttpQueryOrderTask's order-number query
        // passes 2 and an empty string.
        this.addParsers(new HeaderParser(), new ResultParser(), new UnionPayResultParser(1, money));
        return true;
    }


}
