/*
 * Holds a recommendation item made of a type string and a PersonInfo payload. The TYPE_ constants
 * give the type values the code names.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class RecommendPerson implements JsonDeserializable<RecommendPerson> {
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_GUARD = "guard";
    public static final String TYPE_APPLY_CARD = "applycard";

    public PersonInfo personalizeInfo;
    public String type;

    @Override
    public RecommendPerson fromJson(String json) {
        // Ignores this instance and returns a new one mapped by a fresh Gson; absent keys leave
        // the fields null.
        return new Gson().fromJson(json, RecommendPerson.class);
    }
}
