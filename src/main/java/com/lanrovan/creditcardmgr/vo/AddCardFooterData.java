/*
 * Holds two FooterData entries, bind and apply, read from the JSON string stored under the
 * functionList key of a response object. Both overloads return null when there is no usable JSON
 * object.
 */
package com.lanrovan.creditcardmgr.vo;

import org.json.JSONObject;

import unnamed.Chainable;
import unnamed.JsonDeserializable;
import unnamed.JsonParser;

public class AddCardFooterData implements Chainable<AddCardFooterData>, JsonDeserializable<AddCardFooterData> {
    public FooterData bind;

    public FooterData apply;

    public AddCardFooterData() {
        // Both entries are created here, so a directly constructed object never holds null for
        // either.
        bind = new FooterData();
        apply = new FooterData();
    }

    @Override
    public AddCardFooterData fromJson(JSONObject json) {
        if (json == null) return null;

        JsonParser parser = new JsonParser();
        // The functionList value is itself parsed as JSON; optString returns an empty string if
        // the key is missing. The result is a new instance, not this.
        AddCardFooterData object = parser.parse(json.optString("functionList"), AddCardFooterData.class);
        return object;
    }

    @Override
    public AddCardFooterData fromJson(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
