/*
 * Carries an upgrade flag and a new app version string, read from a JSON object by JsonParser.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;

public class JsonForeceUpdate implements JsonDeserializable<JsonForeceUpdate>{

    /**
     * These defaults hold for an instance made with the implicit no-arg constructor: no upgrade
     * and an empty version string.
     */
    private boolean isUpgrade = false;
    private String newAppVersion = "";

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public String getNewAppVersion() {
        return newAppVersion;
    }

    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    @Override
    public JsonForeceUpdate fromJson(String json) {
        // Returns a fresh object; the receiver's fields are neither read nor changed.
        return new JsonParser().parse(json, JsonForeceUpdate.class);
    }
}
