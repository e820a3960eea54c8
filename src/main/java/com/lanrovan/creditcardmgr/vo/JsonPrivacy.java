/*
 * Carries a pact status flag and a pact link, read from a JSON object by JsonParser; fromJson
 * returns a new object and ignores the receiver.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;

/**
 * 协议链接
 */
public class JsonPrivacy implements JsonDeserializable<JsonPrivacy>{

    /**
     * These defaults hold for an instance built with the implicit no-arg constructor: status false
     * and an empty link.
     */
    private boolean pactStatus = false;
    private String pactLinkUrl = "";

    public boolean isPactStatus() {
        return pactStatus;
    }

    public void setPactStatus(boolean pactStatus) {
        this.pactStatus = pactStatus;
    }

    public String getPactLinkUrl() {
        return pactLinkUrl;
    }

    public void setPactLinkUrl(String pactLinkUrl) {
        this.pactLinkUrl = pactLinkUrl;
    }

    @Override
    public JsonPrivacy fromJson(String json) {
        return new JsonParser().parse(json, JsonPrivacy.class);
    }
}
