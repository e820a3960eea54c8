/*
 * Wraps raw text: fromJson stores the input unchanged in a new instance, with no JSON decoding.
 */
package com.lanrovan.android.billimport.entity;

import unnamed.JsonModel;

public class JsonString implements JsonModel<JsonString> {
    private String string;

    public JsonString() {
        super();
        this.string = "";
    }

    public JsonString(String string) {
        super();
        // The empty default is overwritten at once, so a null argument leaves the field null.
        this.string = "";
        this.string = string;
    }

    @Override
    public JsonString fromJson(String json) {
        return new JsonString(json);
    }

    public String geString() {
        return this.string;
    }
}
