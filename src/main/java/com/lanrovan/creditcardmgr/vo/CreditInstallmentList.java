/*
 * Wraps a list of TagStr parsed from a JSON array and gives a size that works even when no list
 * was set.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class CreditInstallmentList implements JsonDeserializable<CreditInstallmentList>, Serializable {
    public ArrayList<TagStr> creditInstallmentList;

    public CreditInstallmentList() {
    }

    public CreditInstallmentList(ArrayList<TagStr> creditInstallmentList) {
        this.creditInstallmentList = creditInstallmentList;
    }

    public ArrayList<TagStr> getCreditInstallmentList() {
        return creditInstallmentList;
    }

    @Override
    public CreditInstallmentList fromJson(String json) {
        JsonParser jsonParser = new JsonParser();
        // The anonymous TypeToken subclass keeps the generic ArrayList<TagStr> type at run time,
        // so the JSON is read as a top-level array; the receiver is not used and a new wrapper is
        // returned.
        ArrayList<TagStr> arrayList = jsonParser.parse(json, new TypeToken<ArrayList<TagStr>>() {
        }.getType());
        CreditInstallmentList creditInstallmentList = new CreditInstallmentList(arrayList);
        return creditInstallmentList;
    }

    public int size() {
        // Returns 0 when the list was never set, as after the no-arg constructor.
        return this.creditInstallmentList == null ? 0 : this.creditInstallmentList.size();
    }
}
