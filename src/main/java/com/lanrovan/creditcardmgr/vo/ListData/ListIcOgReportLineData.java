/*
 * Builds a list of line-report rows from JSON. The input can be the "icOgReportLineDtoList" field
 * of a JSONObject, where the array is kept as text, or a raw array string. Each overload parses
 * with Gson and a TypeToken into IcOgReportLineData elements and returns them in a fresh instance.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.IcOgReportLineData;

import org.json.JSONObject;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.Chainable;
import unnamed.JsonDeserializable;

public class ListIcOgReportLineData implements Chainable<ListIcOgReportLineData>, JsonDeserializable<ListIcOgReportLineData>
{
    private ArrayList<IcOgReportLineData> list;

    public ArrayList<IcOgReportLineData> getList() {
        return list;
    }

    public void setList(ArrayList<IcOgReportLineData> list) {
        this.list = list;
    }

    public ListIcOgReportLineData()
    {

    }

    public ListIcOgReportLineData(ArrayList<IcOgReportLineData> list)
    {
        this.list = list;
    }

    @Override
    public ListIcOgReportLineData fromJson(JSONObject jObject) {
        // A null object gives a null result rather than an instance with an empty list.
        if(jObject == null)
            return null;
        ListIcOgReportLineData dt;
        String json = jObject.optString("icOgReportLineDtoList");
        // A missing key makes optString return an empty string, which Gson turns into null, so
        // getList on the result is then null.
        ArrayList<IcOgReportLineData> list = new Gson().fromJson(json, new TypeToken<ArrayList<IcOgReportLineData>>() {}.getType());
        dt = new ListIcOgReportLineData(list);
        return dt;
    }

    @Override
    public ListIcOgReportLineData fromJson(String json) {
        ArrayList<IcOgReportLineData> list = new Gson().fromJson(json, new TypeToken<ArrayList<IcOgReportLineData>>() {}.getType());

        return new ListIcOgReportLineData(list);
    }
}
