/*
 * Turns a JSON array into an ArrayList<CardCash> with Gson and wraps it; fromJson builds a new
 * instance and leaves the one it is called on unchanged.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.CardCash;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ListCardCash implements JsonDeserializable<ListCardCash> {

    private ArrayList<CardCash> list;

    public ListCardCash(){}

    public ListCardCash(ArrayList<CardCash> list){
        this.list = list;
    }
    public ArrayList<CardCash> getList() {
        return list;
    }

    public void setList(ArrayList<CardCash> list) {
        this.list = list;
    }

    @Override
    public ListCardCash fromJson(String json) {
        // For null or empty input Gson returns null, so getList() on the result then returns null.
        ArrayList<CardCash> list = new Gson().fromJson(json, new TypeToken<ArrayList<CardCash>>(){}.getType());
        return new ListCardCash(list);
    }
}
