package com.jalvotra.creditcard.task;

import com.a.a.a.a_2;
import com.a.a.a.b;

/** Tells the server the city of a credit card (task type 12). */
public class RepayRequest implements NetTask.Request {
    @a_2
    @b(a = "ec")
    String mCreditNo;
    @a_2
    @b(a = "eg")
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
