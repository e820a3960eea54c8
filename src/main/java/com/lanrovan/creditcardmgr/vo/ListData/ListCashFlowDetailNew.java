/*
 * Builds a list of CashFlowDetailNew either from a raw JSON array or from the billDatas value of a
 * parsed object, and whenever fromJson returns a wrapper, the list inside it is never null.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;

import java.util.ArrayList;

import unnamed.Chainable;
import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ListCashFlowDetailNew implements Chainable<ListCashFlowDetailNew>,JsonDeserializable<ListCashFlowDetailNew> {

    private ArrayList<CashFlowDetailNew> list;

    public ListCashFlowDetailNew(){}

    public ListCashFlowDetailNew(ArrayList<CashFlowDetailNew> list){
        this.list = list;
    }
    public ArrayList<CashFlowDetailNew> getList() {
        return list;
    }

    public void setList(ArrayList<CashFlowDetailNew> list) {
        this.list = list;
    }

    /**
     * A null object gives null rather than an empty wrapper.
     */
    @Override
    public ListCashFlowDetailNew fromJson(org.json.JSONObject obj) {
        if (obj == null) {
            return null;
        } else {
            // optString gives "" when billDatas is missing and the array's text when it is
            // present; Gson turns "" into null, which the check below replaces with an empty list.
            ArrayList<CashFlowDetailNew> list = new Gson().fromJson(obj.optString("billDatas"), new TypeToken<ArrayList<CashFlowDetailNew>>(){}.getType());

            if (null == list) {
                list = new ArrayList<>();
            }

            return new ListCashFlowDetailNew(list);
        }
    }

    @Override
    public ListCashFlowDetailNew fromJson(String json) {
        ArrayList<CashFlowDetailNew> list = new Gson().fromJson(json, new TypeToken<ArrayList<CashFlowDetailNew>>(){}.getType());

        if (null == list) {
            list = new ArrayList<>();
        }

        return new ListCashFlowDetailNew(list);
    }

}
