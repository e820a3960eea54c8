/*
 * Wraps a list of RefreshCard objects parsed from a JSON array.
 */
package com.lanrovan.creditcardmgr.vo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RefreshCardList implements JsonDeserializable<RefreshCardList>{

    private ArrayList<RefreshCard> list;

    public RefreshCardList(ArrayList<RefreshCard> list) {
        this.list = list;
    }

    /**
     * Leaves list null until setList or parsing supplies one.
     */
    public RefreshCardList() {
    }

    public ArrayList<RefreshCard> getList() {
        return list;
    }

    public void setList(ArrayList<RefreshCard> list) {
        this.list = list;
    }

    @Override
    public RefreshCardList fromJson(String str) {
        Gson parser = new Gson();
        // The TypeToken keeps the element type that erasure would drop, so Gson builds RefreshCard
        // objects rather than generic maps.
        Type type = new TypeToken<ArrayList<RefreshCard>>() {
        }.getType();
        // The input must be a JSON array. Gson returns null for empty input, so getList can then
        // return null.
        ArrayList<RefreshCard> cards = (ArrayList<RefreshCard>) parser.fromJson(str, type);
        RefreshCardList tmpList = new RefreshCardList(cards);
        return tmpList;
    }
}
