package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.data.CreditCard;

import org.json.JSONObject;

/**
 * Reads an order from the result (mode 1: one just made, mode 2: one asked for) and keeps it as
 * a repayment; the city given, when not empty, is kept as the credit card's city.
 */
public class UnionPayResultParser implements BaseHttpTask.Parser {
    private final int mode;
    private final String city;

    public UnionPayResultParser(int mode, String city) {
        this.mode = mode;
        this.city = city;
    }

    @Override
    public Object parse(Object in) throws Exception {
        JSONObject order = (JSONObject) in;
        if (!order.has("order")) {
            throw new Exception(mode == 1 ? "no order made" : "no such order");
        }
        return CreditCard.saveOrder(order, city);
    }
}
