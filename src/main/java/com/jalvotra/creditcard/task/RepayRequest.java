package com.jalvotra.creditcard.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Tells the server the city of a credit card (task type 12). */
public class RepayRequest implements NetTask.Request {
    @Expose
    @SerializedName("ec")
    String mCreditNo;
    @Expose
    @SerializedName("eg")
    String mCity;

    public RepayRequest(String creditNo, String city) {
        mCreditNo = creditNo;
        mCity = city;
    }

    @Override
    public int taskType() {
        return 12;
    }
}
