package com.lanrovan.creditcardmgr.mode.remote.result;

import org.json.JSONObject;

import unnamed.Chainable;
import unnamed.JsonDeserializable;
import unnamed.lj;

public class WinResult implements Chainable<WinResult>, JsonDeserializable<WinResult> {

    private int type;
    private String ldUrl;

    public int getType() {
        return type;
    }

    public String getRaffleUrl() {
        return ldUrl;
    }

    @Override
    public WinResult fromJson(JSONObject fromJson) {
        // Null input yields null rather than an exception; otherwise a new object, this one
        // untouched.
        if (fromJson == null) {
            return null;
        }
        return new lj().a(fromJson.toString(), WinResult.class);
    }

    @Override
    public WinResult fromJson(String json) {
        return new lj().a(json, WinResult.class);
    }
}
