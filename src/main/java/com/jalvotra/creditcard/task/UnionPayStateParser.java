package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.data.CreditCard;

import org.json.JSONObject;

/** Reads an order's state (state, its text, completion time) from the result onto the stored repayment. */
public class UnionPayStateParser implements BaseHttpTask.Parser {
    @Override
    public Object parse(Object in) {
        return CreditCard.saveOrder((JSONObject) in, null);
    }
}
