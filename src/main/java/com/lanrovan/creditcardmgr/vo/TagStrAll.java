/*
 * Groups five TagStr values under fixed field names. fromJson fills them from JSON keys of the
 * same names and leaves any absent one null.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class TagStrAll implements JsonDeserializable<TagStrAll> {
    public TagStr leadInUpStr;
    public TagStr loanLeadIn;
    public TagStr registerStr ;
    public TagStr mailLeadIn;
    public TagStr manualLeadIn;

    @Override
    public TagStrAll fromJson(String json) {
        Gson parser = new Gson();
        return parser.fromJson(json, TagStrAll.class);
    }
}
