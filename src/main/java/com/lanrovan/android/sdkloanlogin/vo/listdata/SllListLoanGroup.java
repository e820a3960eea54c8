/*
 * Wraps a list of SllLoanGroup items parsed from a JSON array with Gson; fromJson ignores the
 * receiver's own state and returns a new instance that holds the parsed list.
 */
package com.lanrovan.android.sdkloanlogin.vo.listdata;

import android.support.annotation.Keep;

import com.lanrovan.android.sdkloanlogin.vo.SllLoanGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.JsonModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@Keep
public class SllListLoanGroup implements JsonModel<SllListLoanGroup>{
    private ArrayList<SllLoanGroup> list;

    public SllListLoanGroup() {

    }

    public SllListLoanGroup(ArrayList<SllLoanGroup> list) {
        this.list = list;
    }

    public ArrayList<SllLoanGroup> getList() {
        return list;
    }

    @Override
    public SllListLoanGroup fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SllLoanGroup objects instead of generic maps.
        Type type = new TypeToken<ArrayList<SllLoanGroup>>() {}.getType();
        ArrayList<SllLoanGroup> list = (ArrayList) new Gson().fromJson(json, type);
        return new SllListLoanGroup(list);
    }
}
