package com.soltabex.share.pay.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A repayment as the route asks for it (the card and the amount), or as a web page's
 * wechatRepayment link gives it (card tail and name, amount, bank, the partner's id and time stamp).
 */
public class RepaymentInfo {
    public String cardId;
    public String amount;
    public String card_tail;
    public String card_name;
    public String bank_alias;
    public String partner_id;
    public String time_stamp;

    public RepaymentInfo() {
    }

    public RepaymentInfo(JSONObject params) throws JSONException {
        cardId = params.getString("cardId");
        amount = params.getString("amount");
    }
}
