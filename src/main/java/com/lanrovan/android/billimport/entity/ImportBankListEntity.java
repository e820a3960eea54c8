/*
 * Turns a top-level JSON array of CreditNetBank records into a new entity through Gson, leaving
 * the receiver untouched.
 */
package com.lanrovan.android.billimport.entity;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.JsonModel;

public class ImportBankListEntity implements JsonModel<ImportBankListEntity> {
    /**
     * The serialized name applies only when Gson maps this class as an object. fromJson below
     * reads a bare array instead.
     */
    @SerializedName(value="list") public List<CreditNetBank> list;

    public ImportBankListEntity() {
        super();
    }

    @Override
    public ImportBankListEntity fromJson(String json) {
        Type listType = new TypeToken<ArrayList<CreditNetBank>>() {
        }.getType();
        ImportBankListEntity entity = new ImportBankListEntity();
        entity.list = new Gson().fromJson(json, listType);
        return entity;
    }
}
