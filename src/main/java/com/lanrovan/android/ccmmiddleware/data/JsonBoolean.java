/*
 * Wraps one boolean as a JsonModel. fromJson uses Boolean.parseBoolean, so only the text "true" in
 * any letter case gives true; null and anything else give false.
 */
package com.lanrovan.android.ccmmiddleware.data;

import android.support.annotation.Keep;

import unnamed.JsonModel;

@Keep
public class JsonBoolean implements JsonModel<JsonBoolean> {

    private boolean bool = false;


    public JsonBoolean() {
    }

    public JsonBoolean(boolean b) {
        bool = b;
    }

    public boolean getBoolean() {
        return bool;
    }

    @Override
    public JsonBoolean fromJson(String json) {
        return new JsonBoolean(Boolean.parseBoolean(json));
    }
}
