package com.jalvotra.creditcard.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Asks which bank a credit card number belongs to and whether its city must be chosen (task type 11). */
public class CardQueryRequest implements NetTask.Request {
    @Expose
    @SerializedName("ec")
    String mCreditNo;

    public CardQueryRequest(String creditNo) {
        mCreditNo = creditNo;
    }

    @Override
    public int taskType() {
        return 11;
    }
}
