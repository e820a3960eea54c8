/*
 * Read-only result that Gson parses from either a JSONObject or raw text. The JSONObject form
 * returns null for null input.
 */
package com.lanrovan.creditcardmgr.mode.remote.result;

import org.json.JSONObject;

import unnamed.Chainable;
import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class WinResult implements Chainable<WinResult>, JsonDeserializable<WinResult> {

    private int type;
    private String ldUrl;

    public int getType() {
        return type;
    }

    /**
     * Returns the ldUrl field, which Gson fills from the JSON key ldUrl, not from any raffleUrl
     * key.
     */
    public String getRaffleUrl() {
        return ldUrl;
    }

    @Override
    public WinResult fromJson(JSONObject fromJson) {
        if (fromJson == null) {
            return null;
        }
        return new Gson().fromJson(fromJson.toString(), WinResult.class);
    }

    @Override
    public WinResult fromJson(String json) {
        return new Gson().fromJson(json, WinResult.class);
    }
}
