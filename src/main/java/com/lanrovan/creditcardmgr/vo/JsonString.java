/*
 * Wraps a raw response body as a string.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;

public class JsonString implements JsonDeserializable<JsonString> {
    private String string = "";

    public JsonString() {
    }

    public JsonString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    @Override
    public JsonString fromJson(String body) {
        // The body is stored unchanged: no JSON decoding or unquoting happens here, so a quoted
        // body keeps its quotes.
        return new JsonString(body);
    }

}
