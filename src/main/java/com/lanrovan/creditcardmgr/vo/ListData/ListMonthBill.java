/*
 * Wraps a list of MonthBill entries decoded from a top-level JSON array, with fromJson building a
 * new holder.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.MonthBill;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListMonthBill implements JsonDeserializable<ListMonthBill>
{

    private ArrayList<MonthBill> list;

    public ListMonthBill()
    {
    }

    public ListMonthBill(ArrayList<MonthBill> list)
    {
        this.list = list;
    }

    /**
     * The getter and setter pass the list reference itself, so any change made through the
     * returned or supplied list is shared with this holder.
     */
    public ArrayList<MonthBill> getList()
    {
        return list;
    }

    public void setList(ArrayList<MonthBill> arraylist)
    {
        list = arraylist;
    }

    @Override
    public ListMonthBill fromJson(String jsonString)
    {
        // The TypeToken carries the generic element type so each array element is decoded as a
        // MonthBill.
        ArrayList<MonthBill> billArrayList = (new JsonParser()).fromJson(jsonString, new TypeToken<ArrayList<MonthBill>>() {}.getType());
        return new ListMonthBill(billArrayList);
    }
}
