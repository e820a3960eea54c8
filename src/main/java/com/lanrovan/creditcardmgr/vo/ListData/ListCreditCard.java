/*
 * Turns a JSON array of card records into an ArrayList<CreditCard> with Gson and wraps it, and
 * also carries one fixed JSON text of that same shape. fromJson ignores the instance it is called
 * on and returns a new ListCreditCard, so a blank instance from the no-argument constructor is
 * enough to call it on. Passing getJson() to fromJson parses that text by the same path as any
 * other array. Each record holds flat card fields plus a nested cardRepayModel object, which Gson
 * maps onto a field of that name in CreditCard if one exists.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.CreditCard;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ListCreditCard implements JsonDeserializable<ListCreditCard> {

    /**
     * Null until the constructor or setList sets it; fromJson can also store null here when Gson
     * returns null for empty input.
     */
    private ArrayList<CreditCard> list;

    public ListCreditCard(){}

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getList().
     */
    public ListCreditCard(ArrayList<CreditCard> list){
        this.list = list;
    }
    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public ArrayList<CreditCard> getList() {
        return list;
    }

    public void setList(ArrayList<CreditCard> list) {
        this.list = list;
    }

    @Override
    public ListCreditCard fromJson(String json) {
        // The anonymous TypeToken subclass carries the full ArrayList<CreditCard> type, so Gson
        // creates CreditCard elements instead of generic maps; malformed text throws Gson's
        // JsonSyntaxException out of this method.
        ArrayList<CreditCard> list = new Gson().fromJson(json, new TypeToken<ArrayList<CreditCard>>(){}.getType());
        return new ListCreditCard(list);
    }

    /**
     * Returns a constant JSON array of six card objects joined by string concatenation, with "}, "
     * between records; every call gives the same text. The records come in runs that share holder,
     * bank, bankId and repay settings but differ in id, account and cardNo: the second and third
     * have bankId 13, and the fourth and fifth have bankId 2. entrySrc is 0 for the first and last
     * records and 1 for the four in between. The key status appears twice per record, once on the
     * card and once inside cardRepayModel, as separate keys at different levels.
     */
    public String getJson(){
        // Each object carries id, uid, account, cardNo, cardHolder, status, entrySrc, subCardNos,
        // bankName, bizFrom, bankId and a nested cardRepayModel, and all six share one uid. Inside
        // cardRepayModel, billday, repayday, payOffStatus, lastBillMoney and status are JSON
        // numbers, while billdate, repaydate, freedays, limit, minRepay, totalRepayMoney, leftDebt
        // and topAmount are JSON strings. The first card has billday, repayday and payOffStatus
        // all 0; the other five have non-zero days and payOffStatus 1, and lastBillMoney is -1 in
        // every record.
        return "[{ \"id\": 19101,"+
                "\"uid\": 39815038,"+
                " \"account\": \"4105\","+
                "\"cardNo\": \"4105\","+
                "\"cardHolder\": \"张三\","+
                "\"status\": 0,"+
                "\"entrySrc\": 0,"+
                "\"subCardNos\": \"\","+
                "\"bankName\": \"兴业银行\","+
                "\"bizFrom\": \"money\","+
                "\"cardRepayModel\": {"+
                    "\"billday\": 0,"+
                    "\"repayday\": 0,"+
                    "\"billdate\": \"未知\","+
                    "\"repaydate\": \"未知\","+
                    "\"freedays\": \"未知\","+
                    "\"limit\": \"未知\","+
                    "\"minRepay\": \"未知\","+
                    "\"payOffStatus\": 0,"+
                    "\"totalRepayMoney\": \"4.00\","+
                    "\"lastBillMoney\": -1,"+
                    "\"leftDebt\": \"0.00\","+
                    "\"cardStatus\": \"未知\","+
                    "\"flag\": \"X天后出账\","+
                    "\"topAmount\": \"4.10\","+
                    "\"minRepayDesc\": \"asdf\","+
                    "\"action\": \"bind\","+
                    "\"col1\": \"账单日:未知\","+
                    "\"col2\": \"还款日:未知\","+
                    "\"col3\": \"欠款\","+
                    "\"listAmount\": \"--\","+
                    "\"status\": 0"+
                    "},"+
                "\"bankId\": 16}, "+
                "{\"id\": 19085,"+
                "\"uid\": 39815038,"+
                "\"account\": \"7721\","+
                "\"cardNo\": \"7721\","+
                "\"cardHolder\": \"李四\","+
                "\"status\": 0,"+
                "\"entrySrc\": 1,"+
                "\"subCardNos\": \"\","+
                "\"bankName\": \"光大银行\","+
                "\"bizFrom\": \"money\","+
                "\"cardRepayModel\": {"+
                "\"billday\": 20,"+
                "\"repayday\": 9,"+
                "\"billdate\": \"20151220\","+
                "\"repaydate\": \"20160109\","+
                "\"freedays\": \"2\","+
                "\"limit\": \"未知\","+
                "\"minRepay\": \"未知\","+
                "\"payOffStatus\": 1,"+
                "\"totalRepayMoney\": \"0.00\","+
                "\"lastBillMoney\": -1,"+
                "\"leftDebt\": \"未知\","+
                "\"cardStatus\": \"未知\","+
                "\"flag\": \"\","+
                "\"topAmount\": \"无法获取账单\","+
                "\"minRepayDesc\": \"\","+
                "\"action\": \"bind\","+
                "\"col1\": \"今日刷卡免息:2天\","+
                "\"col2\": \"还款日:后天\","+
                "\"col3\": \"账单金额未知\","+
                "\"listAmount\": \"获取实时账单\","+
                "\"status\": 0 },"+
                "\"bankId\": 13 }, "+
                "{\"id\": 19086,"+
                "\"uid\": 39815038,"+
                "\"account\": \"7722\","+
                "\"cardNo\": \"7722\","+
                "\"cardHolder\": \"李四\","+
                "\"status\": 0,"+
                "\"entrySrc\": 1,"+
                "\"subCardNos\": \"\","+
                "\"bankName\": \"光大银行\","+
                "\"bizFrom\": \"money\","+
                "\"cardRepayModel\": {"+
                "\"billday\": 20,"+
                "\"repayday\": 9,"+
                "\"billdate\": \"20151220\","+
                "\"repaydate\": \"20160109\","+
                "\"freedays\": \"2\","+
                "\"limit\": \"未知\","+
                "\"minRepay\": \"未知\","+
                "\"payOffStatus\": 1,"+
                "\"totalRepayMoney\": \"0.00\","+
                "\"lastBillMoney\": -1,"+
                "\"leftDebt\": \"未知\","+
                "\"cardStatus\": \"未知\","+
                "\"flag\": \"\","+
                "\"topAmount\": \"无法获取账单\","+
                "\"minRepayDesc\": \"\","+
                "\"action\": \"bind\","+
                "\"col1\": \"今日刷卡免息:2天\","+
                "\"col2\": \"还款日:后天\","+
                "\"col3\": \"账单金额未知\","+
                "\"listAmount\": \"获取实时账单\","+
                "\"status\": 0},"+
                "\"bankId\": 13 }, "+
                "{\"id\": 20987,"+
                "\"uid\": 39815038,"+
                "\"account\": \"0649\","+
                "\"cardNo\": \"0649\","+
                "\"cardHolder\": \"王五\","+
                "\"status\": 0,"+
                "\"entrySrc\": 1,"+
                "\"subCardNos\": \"\","+
                "\"bankName\": \"工商银行\","+
                "\"bizFrom\": \"money\","+
                "\"cardRepayModel\": {"+
                "\"billday\": 11,"+
                "\"repayday\": 5,"+
                "\"billdate\": \"20151211\","+
                "\"repaydate\": \"20160105\","+
                "\"freedays\": \"30\","+
                "\"limit\": \"未知\","+
                "\"minRepay\": \"未知\","+
                "\"payOffStatus\": 1,"+
                "\"totalRepayMoney\": \"0.00\","+
                "\"lastBillMoney\": -1,"+
                "\"leftDebt\": \"未知\","+
                "\"cardStatus\": \"未知\","+
                "\"flag\": \"\","+
                "\"topAmount\": \"无法获取账单\","+
                "\"minRepayDesc\": \"\","+
                "\"action\": \"bind\","+
                "\"col1\": \"今日刷卡免息:30天\","+
                "\"col2\": \"还款日:01/05\","+
                "\"col3\": \"账单金额未知\","+
                "\"listAmount\": \"获取实时账单\","+
                "\"status\": 0 },"+
                "\"bankId\": 2 }, "+
                "{\"id\": 20988,"+
                "\"uid\": 39815038,"+
                "\"account\": \"0650\","+
                "\"cardNo\": \"0650\","+
                "\"cardHolder\": \"王五\","+
                "\"status\": 0,"+
                "\"entrySrc\": 1,"+
                "\"subCardNos\": \"\","+
                "\"bankName\": \"工商银行\","+
                "\"bizFrom\": \"money\","+
                "\"cardRepayModel\": {"+
                "\"billday\": 11,"+
                "\"repayday\": 5,"+
                "\"billdate\": \"20151211\","+
                "\"repaydate\": \"20160105\","+
                "\"freedays\": \"30\","+
                "\"limit\": \"未知\","+
                "\"minRepay\": \"未知\","+
                "\"payOffStatus\": 1,"+
                "\"totalRepayMoney\": \"0.00\","+
                "\"lastBillMoney\": -1,"+
                "\"leftDebt\": \"未知\","+
                "\"cardStatus\": \"未知\","+
                "\"flag\": \"\","+
                "\"topAmount\": \"无法获取账单\","+
                "\"minRepayDesc\": \"\","+
                "\"action\": \"bind\","+
                "\"col1\": \"今日刷卡免息:30天\","+
                "\"col2\": \"还款日:01/05\","+
                "\"col3\": \"账单金额未知\","+
                "\"listAmount\": \"获取实时账单\","+
                "\"status\": 0 },"+
                "\"bankId\": 2 }, "+
                "{\"id\": 19521,"+
                "\"uid\": 39815038,"+
                "\"account\": \"0166\","+
                "\"cardNo\": \"0166\","+
                "\"cardHolder\": \"赵六\","+
                "\"status\": 0,"+
                "\"entrySrc\": 0,"+
                "\"subCardNos\": \"\","+
                "\"bankName\": \"招商银行\","+
                "\"bizFrom\": \"money\","+
                "\"cardRepayModel\": {"+
                "\"billday\": 7,"+
                "\"repayday\": 25,"+
                "\"billdate\": \"20151207\","+
                "\"repaydate\": \"20151225\","+
                "\"freedays\": \"19\","+
                "\"limit\": \"未知\","+
                "\"minRepay\": \"未知\","+
                "\"payOffStatus\": 1,"+
                "\"totalRepayMoney\": \"0.00\","+
                "\"lastBillMoney\": -1,"+
                "\"leftDebt\": \"未知\","+
                "\"cardStatus\": \"未知\","+
                "\"flag\": \"\","+
                "\"topAmount\": \"无法获取账单\","+
                "\"minRepayDesc\": \"\","+
                "\"action\": \"bind\","+
                "\"col1\": \"今日刷卡免息:19天\","+
                "\"col2\": \"还款日:12/25\","+
                "\"col3\": \"账单金额未知\","+
                "\"listAmount\": \"获取实时账单\","+
                "\"status\": 0 },"+
                "\"bankId\": 3 }]";
    }
}
