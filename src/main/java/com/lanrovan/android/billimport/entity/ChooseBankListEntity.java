/*
 * Parses a top-level JSON array of ChooseBank items with Gson into a new entity. The instance
 * fromJson is called on is left unchanged.
 */
package com.lanrovan.android.billimport.entity;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.JsonModel;

public class ChooseBankListEntity implements JsonModel<ChooseBankListEntity> {
    public ArrayList<ChooseBank> list;

    public ChooseBankListEntity() {
        super();
    }

    @Override
    public ChooseBankListEntity fromJson(String json) {
        // The TypeToken keeps the element type, so Gson builds ChooseBank objects instead of
        // generic maps.
        ArrayList banks = new Gson().fromJson(json, new TypeToken<ArrayList<ChooseBank>>() {
        }.getType());
        ChooseBankListEntity entity = new ChooseBankListEntity();
        entity.list = banks;
        return entity;
    }
}
