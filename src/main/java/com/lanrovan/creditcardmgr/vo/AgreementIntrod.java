/*
 * Holds a single content string parsed from JSON by JsonParser.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;

public class AgreementIntrod implements JsonDeserializable<AgreementIntrod> {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public AgreementIntrod fromJson(String json) {
        // Returns a newly parsed instance and leaves this object unchanged.
        return new JsonParser().parse(json, AgreementIntrod.class);
    }
}
