/*
 * Turns JSON into a list of cash flow detail records. The input can be a JSONObject whose
 * "cashFlowDetails" field holds the array as text, or a raw JSON array string. Both fromJson
 * overloads parse with Gson and a TypeToken so that each element becomes a CashFlowDetail. Each
 * overload then wraps the list in a new instance and does not change the instance it is called on.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.CashFlowDetail;

import org.json.JSONObject;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.Chainable;
import unnamed.JsonDeserializable;

public class ListCashFlowDetail implements Chainable<ListCashFlowDetail>, JsonDeserializable<ListCashFlowDetail> {

    private ArrayList<CashFlowDetail> list;

    public ArrayList<CashFlowDetail> getList() {
        return list;
    }

    public void setList(ArrayList<CashFlowDetail> list) {
        this.list = list;
    }

    public ListCashFlowDetail()
    {

    }

    public ListCashFlowDetail(ArrayList<CashFlowDetail> list)
    {
        this.list = list;
    }

    @Override
    public ListCashFlowDetail fromJson(JSONObject jObject) {
        if(jObject == null)
            return null;
        ListCashFlowDetail listCashFlowDetail;
        ArrayList<CashFlowDetail> list = new Gson().fromJson(jObject.optString("cashFlowDetails"), new TypeToken<ArrayList<CashFlowDetail>>() {}.getType());
        // If the key is missing, optString returns an empty string and Gson parses that to null.
        // Swapping in an empty list means getList on the result is never null here.
        if (list == null)
        {
            list = new ArrayList<CashFlowDetail>();
        }
        listCashFlowDetail= new ListCashFlowDetail(list);
        return listCashFlowDetail;
    }

    @Override
    public ListCashFlowDetail fromJson(String json) {
        ArrayList<CashFlowDetail> list = new Gson().fromJson(json, new TypeToken<ArrayList<CashFlowDetail>>() {}.getType());
        // The raw-string path uses the same fallback, so a null or empty string still gives an
        // empty list rather than a null one.
        if (list == null)
        {
            list = new ArrayList<CashFlowDetail>();
        }
        ListCashFlowDetail listCashFlowDetail = new ListCashFlowDetail(list);
        return listCashFlowDetail;
    }
}
