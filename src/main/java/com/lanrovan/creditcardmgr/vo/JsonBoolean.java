/*
 * Wraps one boolean parsed from a raw response body; fromJson returns a new instance and leaves
 * the receiver unchanged.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;

public class JsonBoolean implements JsonDeserializable<JsonBoolean> {
    private boolean bool = false;

    public JsonBoolean() {
    }

    public JsonBoolean(boolean bool) {
        this.bool = bool;
    }

    public boolean getBoolean() {
        return bool;
    }

    @Override
    public JsonBoolean fromJson(String body) {
        // parseBoolean gives true only for "true" in any letter case; any other body, null
        // included, gives false.
        return new JsonBoolean(Boolean.parseBoolean(body));
    }

}
