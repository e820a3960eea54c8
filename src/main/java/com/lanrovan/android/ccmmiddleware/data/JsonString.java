/*
 * Wraps raw text as a JsonModel. fromJson does no parsing: it stores the given text as is in a new
 * instance, and the default value is empty.
 */
package com.lanrovan.android.ccmmiddleware.data;

import android.support.annotation.Keep;

import unnamed.JsonModel;

@Keep
public class JsonString implements JsonModel<JsonString> {

    private String string = "";


    public JsonString() {
    }

    public JsonString(String str) {
        string = str;
    }

    public String geString() {
        return string;
    }

    @Override
    public JsonString fromJson(String json) {
        return new JsonString(json);
    }
}
