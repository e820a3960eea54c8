/*
 * Parsed notice of an agreement or privacy update: a version number, a privacyUpdated flag and a
 * template code. fromJson maps JSON by field name using a new Gson, and absent keys leave 0, false
 * and null.
 */
package com.lanrovan.creditcardmgr.vo;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;

public class SecretUpdate implements JsonDeserializable<SecretUpdate> {

    private int updateAgreementVersion;
    private boolean privacyUpdated;
    private String templateCode;

    public int getUpdateAgreementVersion() {
        return updateAgreementVersion;
    }

    public boolean isPrivacyUpdated() {
        return privacyUpdated;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    @Override
    public SecretUpdate fromJson(String json) {
        return new Gson().fromJson(json, SecretUpdate.class);
    }
}
