/*
 * Parses a JSON array string of recommendations with Gson and returns the list in a new instance.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.Recommend;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.JsonDeserializable;

public class ListRecommend implements JsonDeserializable<ListRecommend> {

    private ArrayList<Recommend> list;

    public ArrayList<Recommend> getList() {
        return list;
    }

    public void setList(ArrayList<Recommend> list) {
        this.list = list;
    }

    public ListRecommend()
    {

    }

    public ListRecommend(ArrayList<Recommend> list)
    {
        this.list = list;
    }

    @Override
    public ListRecommend fromJson(String jObject) {
        ListRecommend listRecommend;
        // Null input returns null rather than an instance. An empty string passes this check, and
        // Gson turns it into a null list.
        if(jObject == null)
            return null;
        String json = jObject;
        ArrayList<Recommend> list = new Gson().fromJson(json, new TypeToken<ArrayList<Recommend>>() {}.getType());
        listRecommend = new ListRecommend(list);
        return listRecommend;
    }
}
