package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import unnamed.lj;

public class RecommendPerson implements JsonDeserializable<RecommendPerson> {
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_GUARD = "guard";
    public static final String TYPE_APPLY_CARD = "applycard";

    public PersonInfo personalizeInfo;
    public String type;

    /**
     * Returns a newly built object; this instance's fields are not changed by the call.
     */
    @Override
    public RecommendPerson fromJson(String json) {
        return new lj().a(json, RecommendPerson.class);
    }
}
