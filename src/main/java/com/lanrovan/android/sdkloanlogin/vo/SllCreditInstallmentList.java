/*
 * Wraps a list of SllTagStr entries. fromJson parses a bare JSON array, not an object with a
 * creditInstallmentList key, and returns a new wrapper without touching the receiver.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

import java.util.ArrayList;

import unnamed.JsonModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@Keep
public class SllCreditInstallmentList implements JsonModel<SllCreditInstallmentList> {

    public ArrayList<SllTagStr> creditInstallmentList;

    public SllCreditInstallmentList() {

    }

    public SllCreditInstallmentList(ArrayList<SllTagStr> creditInstallmentList) {
        this.creditInstallmentList = creditInstallmentList;
    }

    public ArrayList<SllTagStr> getCreditInstallmentList() {
        return creditInstallmentList;
    }

    @Override
    public SllCreditInstallmentList fromJson(String json) {
        Gson parser = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds SllTagStr objects rather
        // than maps.
        ArrayList<SllTagStr> installmentList = parser.fromJson(json, new TypeToken<ArrayList<SllTagStr>>() {}
                .getType());
        return new SllCreditInstallmentList(installmentList);
    }

    public int size() {
        // Reports 0 when the list is null; for example, fromJson given the text null yields a
        // wrapper with a null list, and its size is 0.
        return (creditInstallmentList == null) ? 0 : creditInstallmentList.size();
    }
}
