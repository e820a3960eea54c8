package com.lanrovan.android.billimport.entity;

import unnamed.JsonParser;
import unnamed.JsonModel;

public class TagStrEntity implements JsonModel<TagStrEntity> {
    public TagStr leadInUpStr;
    public TagStr loanLeadIn;
    public TagStr mailLeadIn;
    public TagStr manualLeadIn;
    public TagStr registerStr;

    @Override
    public TagStrEntity fromJson(String json) {
        return new JsonParser().fromJson(json, TagStrEntity.class);
    }
}
