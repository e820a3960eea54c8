package com.soltabex.share.model;

import com.google.gson.Gson;
import com.soltabex.share.AuthResult;

/**
 * A share or sign-in result as a route answers it: the channel's result and a status
 * ("success", "cancel").
 */
public class NeutronShareResult extends AuthResult {
    private String status;

    public NeutronShareResult() {
    }

    public NeutronShareResult(AuthResult result) {
        super(result.getSourceAccount(), result.getToken(), result.getRefreshToken());
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
