package com.jalvotra.creditcard.task;

import com.jalvotra.creditcard.data.CreditCard;

import org.json.JSONArray;

import java.util.ArrayList;

/** Reads the orders of the result's list ("orders") onto the stored repayments. */
public class OrderArParser implements BaseHttpTask.Parser {
    @Override
    public Object parse(Object in) {
        JSONArray orders = ((org.json.JSONObject) in).optJSONArray("orders");
        ArrayList<CreditCard> list = new ArrayList<>();
        for (int i = 0; orders != null && i < orders.length(); i++) {
            list.add(CreditCard.saveOrder(orders.optJSONObject(i), null));
        }
        return list;
    }
}
