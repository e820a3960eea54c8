/*
 * Gson maps a JSON object into five TagStr slots, one per lead-in or register entry. The receiver
 * itself is not filled.
 */
package com.lanrovan.android.billimport.entity;

import com.google.gson.Gson;
import unnamed.JsonModel;

public class TagStrEntity implements JsonModel<TagStrEntity> {
    public TagStr leadInUpStr;
    public TagStr loanLeadIn;
    public TagStr mailLeadIn;
    public TagStr manualLeadIn;
    public TagStr registerStr;

    @Override
    public TagStrEntity fromJson(String json) {
        return new Gson().fromJson(json, TagStrEntity.class);
    }
}
