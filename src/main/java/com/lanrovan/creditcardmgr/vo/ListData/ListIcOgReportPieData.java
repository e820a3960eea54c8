/*
 * Builds a list of pie-report entries from JSON. The input can be the "icOgReportPieDtoList" field
 * of a JSONObject, which carries the array as text, or a raw array string. Both overloads use Gson
 * with a TypeToken to get IcOgReportPieData elements and hand back a new instance.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.IcOgReportPieData;

import org.json.JSONObject;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.Chainable;
import unnamed.JsonDeserializable;

public class ListIcOgReportPieData  implements Chainable<ListIcOgReportPieData>, JsonDeserializable<ListIcOgReportPieData> {

    private ArrayList<IcOgReportPieData> list;

    public ArrayList<IcOgReportPieData> getList() {
        return list;
    }

    public void setList(ArrayList<IcOgReportPieData> list) {
        this.list = list;
    }

    public  ListIcOgReportPieData()
    {

    }

    public  ListIcOgReportPieData(ArrayList<IcOgReportPieData> list)
    {
        this.list = list;
    }

    @Override
    public ListIcOgReportPieData fromJson(JSONObject jObject) {
        // A null object returns null instead of an instance.
        if(jObject == null)
            return null;
        ListIcOgReportPieData dt;
        String json = jObject.optString("icOgReportPieDtoList");
        // When the key is absent, optString gives an empty string, Gson parses it to null, and the
        // new instance holds a null list.
        ArrayList<IcOgReportPieData> list = new Gson().fromJson(json, new TypeToken<ArrayList<IcOgReportPieData>>() {}.getType());
        dt = new ListIcOgReportPieData(list);
        return dt;
    }

    @Override
    public ListIcOgReportPieData fromJson(String json) {
        ArrayList<IcOgReportPieData> list = new Gson().fromJson(json, new TypeToken<ArrayList<IcOgReportPieData>>() {}.getType());

        return new ListIcOgReportPieData(list);
    }
}
