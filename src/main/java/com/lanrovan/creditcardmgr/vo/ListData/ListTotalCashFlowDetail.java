/*
 * Reads two arrays from one JSON object, each stored as text and parsed with Gson. Per-user total
 * cash flow comes from "allCashFlowForUsers" and detail rows come from "cashFlowDetails". Both
 * lists go into a new instance and are read through separate getters. There are no setters, so the
 * two-argument constructor is the only way to fill them.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.CashFlowDetail;
import com.lanrovan.creditcardmgr.vo.TotalCashFlowDetail;

import org.json.JSONObject;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.Chainable;

public class ListTotalCashFlowDetail implements Chainable<ListTotalCashFlowDetail> {

    private ArrayList<TotalCashFlowDetail> listTotalCashFlowDetail;

    public ArrayList<CashFlowDetail> getListCashFlowDetail() {
        return listCashFlowDetail;
    }

    private ArrayList<CashFlowDetail> listCashFlowDetail;

    public ArrayList<TotalCashFlowDetail> getListTotalCashFlowDetail() {
        return listTotalCashFlowDetail;
    }

    public ListTotalCashFlowDetail()
    {

    }

    public ListTotalCashFlowDetail(ArrayList<TotalCashFlowDetail> listTotalCashFlow, ArrayList<CashFlowDetail> listCashFlowDetail)
    {
        this.listCashFlowDetail =listCashFlowDetail;
        this.listTotalCashFlowDetail = listTotalCashFlow;
    }

    @Override
    public ListTotalCashFlowDetail fromJson(JSONObject jObject) {
        if(jObject == null)
            return null;

        String json = jObject.optString("allCashFlowForUsers");
        // If "allCashFlowForUsers" is absent, optString yields an empty string and Gson gives null
        // for the totals list.
        ArrayList<TotalCashFlowDetail> list = new Gson().fromJson(json, new TypeToken<ArrayList<TotalCashFlowDetail>>() {}.getType());
        if(jObject == null)
            return null;

        json = jObject.optString("cashFlowDetails");
        // The two keys are parsed on their own, so either list can be null while the other is
        // filled, depending on which key the object carries.
        ArrayList<CashFlowDetail> listCash = new Gson().fromJson(json, new TypeToken<ArrayList<CashFlowDetail>>() {}.getType());
        return new ListTotalCashFlowDetail(list, listCash);
    }
}
