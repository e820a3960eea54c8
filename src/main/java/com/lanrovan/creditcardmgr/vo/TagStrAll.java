package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import unnamed.lj;

public class TagStrAll implements JsonDeserializable<TagStrAll> {
    public TagStr leadInUpStr;
    public TagStr loanLeadIn;
    public TagStr registerStr ;
    public TagStr mailLeadIn;
    public TagStr manualLeadIn;

    @Override
    public TagStrAll fromJson(String json) {
        lj parser = new lj();
        return parser.a(json, TagStrAll.class);
    }
}
