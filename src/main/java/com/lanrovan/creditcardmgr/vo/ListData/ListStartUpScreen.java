/*
 * Wraps a list of StartUpScreen results decoded from a top-level JSON array, with fromJson
 * building a new holder.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.mode.remote.result.StartUpScreen;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListStartUpScreen implements JsonDeserializable<ListStartUpScreen>
{

    private ArrayList<StartUpScreen> list;

    public ListStartUpScreen()
    {
    }

    public ListStartUpScreen(ArrayList<StartUpScreen> arraylist)
    {
        list = arraylist;
    }

    /**
     * Returns the stored list reference itself, so changes through it affect this holder.
     */
    public ArrayList<StartUpScreen> getList()
    {
        return list;
    }

    public void setList(ArrayList<StartUpScreen> arraylist)
    {
        list = arraylist;
    }

    @Override
    public ListStartUpScreen fromJson(String jsonString)
    {
        // No null check is made, so any input, null included, goes straight to JsonParser, with
        // the TypeToken keeping the StartUpScreen element type.
        ArrayList<StartUpScreen> startUpScreenArrayList =
                (new JsonParser()).fromJson(jsonString, new TypeToken<ArrayList<StartUpScreen>>() {}.getType());
        return new ListStartUpScreen(startUpScreenArrayList);
    }
}
