package com.soltabex.share.pay.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A repayment as the route asks for it: the card and the amount.
 */
public class RepaymentInfo {
    public final String cardId;
    public final String amount;

    public RepaymentInfo(JSONObject params) throws JSONException {
        cardId = params.getString("cardId");
        amount = params.getString("amount");
    }
}
