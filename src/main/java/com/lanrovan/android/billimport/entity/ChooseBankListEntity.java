package com.lanrovan.android.billimport.entity;

import java.util.ArrayList;

import unnamed.JsonParser;
import unnamed.TypeToken;
import unnamed.JsonModel;

public class ChooseBankListEntity implements JsonModel<ChooseBankListEntity> {
    public ArrayList<ChooseBank> list;

    public ChooseBankListEntity() {
        super();
    }

    @Override
    public ChooseBankListEntity fromJson(String json) {
        // The JSON is a bare array of banks; the anonymous TypeToken keeps the element type for
        // parsing.
        ArrayList banks = new JsonParser().fromJson(json, new TypeToken<ArrayList<ChooseBank>>() {
        }.getType());
        ChooseBankListEntity entity = new ChooseBankListEntity();
        entity.list = banks;
        return entity;
    }
}
