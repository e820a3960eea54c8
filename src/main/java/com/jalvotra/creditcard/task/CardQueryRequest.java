package com.jalvotra.creditcard.task;

import com.a.a.a.a_2;
import com.a.a.a.b;

/** Asks which bank a credit card number belongs to and whether its city must be chosen (task type 11). */
public class CardQueryRequest implements NetTask.Request {
    @a_2
    @b(a = "ec")
    String mCreditNo;

    public CardQueryRequest(String creditNo) {
        mCreditNo = creditNo;
    }

    @Override
    public int taskType() {
        return 11;
    }
}
