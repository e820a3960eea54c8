/*
 * Reads a JSON array of integers into an ArrayList<Integer> and wraps it in a new
 * ListAutoShowBank; for example "[2, 13]" gives a list of two Integers.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ListAutoShowBank implements JsonDeserializable<ListAutoShowBank> {
    private ArrayList<Integer> list;

    public ListAutoShowBank() {}

    public ListAutoShowBank(ArrayList<Integer> list) {
        this.list = list;
    }

    public ArrayList<Integer> getList() {
        return list;
    }

    @Override
    public ListAutoShowBank fromJson(String json) {
        // The anonymous TypeToken keeps the Integer element type that erasure would drop.
        ArrayList<Integer> list = new Gson().fromJson(json,
                new TypeToken< ArrayList<Integer> >() {}.getType());

        return new ListAutoShowBank(list);
    }
}
