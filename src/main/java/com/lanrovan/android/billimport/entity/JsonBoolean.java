/*
 * Wraps a boolean read from raw text.
 */
package com.lanrovan.android.billimport.entity;

import unnamed.JsonModel;

public class JsonBoolean implements JsonModel<JsonBoolean> {
    private boolean bool = false;

    public JsonBoolean() {
        super();
    }

    public JsonBoolean(boolean bool) {
        super();
        this.bool = bool;
    }

    @Override
    public JsonBoolean fromJson(String json) {
        // Boolean.parseBoolean returns true only for "true" in any letter case; null or any other
        // text gives false.
        return new JsonBoolean(Boolean.parseBoolean(json));
    }

    public boolean getBoolean() {
        return this.bool;
    }
}
