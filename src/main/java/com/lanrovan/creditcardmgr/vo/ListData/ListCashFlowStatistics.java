/*
 * Parses a JSON array of cash flow statistics with Gson and returns the result in a new instance.
 * The only way to read the list is the getter.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.CashFlowStatistics;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.JsonDeserializable;

public class ListCashFlowStatistics implements JsonDeserializable<ListCashFlowStatistics> {

    private ArrayList<CashFlowStatistics> listCashFlowStatistics;

    public ArrayList<CashFlowStatistics> getListCashFlowStatistics() {
        return listCashFlowStatistics;
    }

    public ListCashFlowStatistics()
    {

    }

    public ListCashFlowStatistics(ArrayList<CashFlowStatistics> list)
    {
        this.listCashFlowStatistics = list;
    }

    @Override
    public ListCashFlowStatistics fromJson(String json) {
        // There is no empty-list fallback here. Null or empty input gives an instance whose list
        // is null, so readers must check the getter's result.
        ArrayList<CashFlowStatistics> list = new Gson().fromJson(json, new TypeToken<ArrayList<CashFlowStatistics>>() {}.getType());

        return new ListCashFlowStatistics(list);
    }
}
