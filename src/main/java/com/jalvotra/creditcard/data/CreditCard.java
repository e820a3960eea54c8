package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A quick-pay repayment: the credit card paid (number, bank, its city), the debit card and phone
 * it was paid from, the amount (cents), the server's order (number, pair id, state: 0 paying,
 * 1 paid, 2 failed, with its text) and when it was made and completed (seconds).
 */
public class CreditCard extends DbHelper {
    private String creditNo;
    private String bankC;
    private long amount;
    private int state;
    private long time;
    private String debitNo;
    private String bankD;
    private String phone;
    private String creditCity;
    @Col("order_") // "order" is an SQL word
    private String order;
    private String stateDes;
    private long completiontime;
    private long dependid;

    public CreditCard() {
    }

    public CreditCard(String creditNo, String bankC, long amount, int state, long time) {
        this.creditNo = creditNo;
        this.bankC = bankC;
        this.amount = amount;
        this.state = state;
        this.time = time;
    }

    public String getCreditNo() {
        return creditNo;
    }

    public String getBankC() {
        return bankC;
    }

    public long getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    public int getState() {
        return state;
    }

    public String getDebitNo() {
        return debitNo;
    }

    public String getBankD() {
        return bankD;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreditCity() {
        return creditCity == null ? "" : creditCity;
    }

    public void setCreditCity(String creditCity) {
        this.creditCity = creditCity;
    }

    public String getOrder() {
        return order;
    }

    public String getStateDes() {
        return stateDes == null ? "" : stateDes;
    }

    public long getCompletiontime() {
        return completiontime;
    }

    public long getDependid() {
        return dependid;
    }

    public int getmId() {
        return (int) id;
    }

    /** Every repayment, the latest first. */
    public static ArrayList getUnionHistoryList() {
        ArrayList list = deserializeFromDb(CreditCard.class);
        java.util.Collections.reverse(list);
        return list;
    }

    /** The repayments of one credit card, the latest first. */
    public static ArrayList getUnionListByCrebit(String creditNo) {
        ArrayList list = query(CreditCard.class, "creditNo = ?", new String[] { String.valueOf(creditNo) });
        java.util.Collections.reverse(list);
        return list;
    }

    /** The credit cards repaid before (latest repayment of each) whose number ends with these digits. */
    public static ArrayList<CreditCard> getUnionListByCrebit4No(String tail) {
        ArrayList<CreditCard> list = new ArrayList<CreditCard>();
        for (Object o : getUnionList()) {
            CreditCard c = (CreditCard) o;
            if (c.creditNo != null && c.creditNo.endsWith(tail)) {
                list.add(c);
            }
        }
        return list;
    }

    public static CreditCard getStateById(int id) {
        return (CreditCard) deserializeFromDb(CreditCard.class, id);
    }

    /** The credit cards repaid before: the latest repayment of each. */
    public static ArrayList getUnionList() {
        LinkedHashMap<String, CreditCard> cards = new LinkedHashMap<>();
        for (Object o : getUnionHistoryList()) {
            CreditCard c = (CreditCard) o;
            if (!cards.containsKey(c.creditNo)) {
                cards.put(c.creditNo, c);
            }
        }
        return new ArrayList<>(cards.values());
    }

    /** The debit cards a credit card was repaid from: the latest repayment from each. */
    public static ArrayList<CreditCard> getUnionListByDefendid(String creditNo) {
        LinkedHashMap<String, CreditCard> cards = new LinkedHashMap<>();
        for (Object o : getUnionListByCrebit(creditNo)) {
            CreditCard c = (CreditCard) o;
            if (c.debitNo != null && !cards.containsKey(c.debitNo)) {
                cards.put(c.debitNo, c);
            }
        }
        return new ArrayList<>(cards.values());
    }

    /** The latest repayment, or null. */
    public static CreditCard getFirstOrder() {
        ArrayList list = getUnionHistoryList();
        return list.isEmpty() ? null : (CreditCard) list.get(0);
    }

    /** The order number of the latest repayment, or "". */
    public static String getNewOrder() {
        CreditCard latest = getFirstOrder();
        return latest == null || latest.order == null ? "" : latest.order;
    }

    /** A card's name: its bank, the credit-card word and the last digits. */
    public static String getCreditCardName(String bankName, String tail) {
        return bankName + AppLogger.getAppContext().getString(R.string.creditNo2) + tail;
    }

    /** Keeps the city of a credit card on its repayments. */
    public static void saveCreditCity(String creditNo, String city) {
        for (Object o : getUnionListByCrebit(creditNo)) {
            ((CreditCard) o).creditCity = city;
            ((CreditCard) o).save();
        }
    }

    /**
     * Stores an order as the server gives it (a new order number is a new repayment); a non-empty
     * city is kept as the credit card's city.
     */
    public static CreditCard saveOrder(JSONObject o, String city) {
        String no = o.optString("order");
        ArrayList list = query(CreditCard.class, "order_ = ?", new String[] { no });
        CreditCard c = list.isEmpty() ? new CreditCard() : (CreditCard) list.get(0);
        c.order = no;
        c.creditNo = o.optString("creditNo", c.creditNo);
        c.bankC = o.optString("bankC", c.bankC);
        c.debitNo = o.optString("debitNo", c.debitNo);
        c.bankD = o.optString("bankD", c.bankD);
        c.phone = o.optString("phone", c.phone);
        c.amount = o.optLong("amount", c.amount);
        c.state = o.optInt("state", c.state);
        c.stateDes = o.optString("stateDes", c.stateDes);
        c.time = o.optLong("time", c.time);
        c.completiontime = o.optLong("completiontime", c.completiontime);
        c.dependid = o.optLong("dependid", c.dependid);
        if (city != null && city.length() > 0) {
            c.creditCity = city;
        }
        c.save();
        return c;
    }
}
