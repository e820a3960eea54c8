/*
 * Wraps one int parsed from a raw response body.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;

public class JsonInteger implements JsonDeserializable<JsonInteger> {
    private int num = 0;

    public JsonInteger() {
    }

    public JsonInteger(String num) {
        // parseInt throws NumberFormatException for null, blank, non-integer or out-of-range text
        // such as "2147483648"; "42" gives 42.
        this.num = Integer.parseInt(num);
    }

    public int getNum() {
        return num;
    }

    @Override
    public JsonInteger fromJson(String body) {
        return new JsonInteger(body);
    }

}
