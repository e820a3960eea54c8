package com.soltabex.share;

import java.io.Serializable;

/**
 * What a channel hands back after a sign-in or a share.
 */
public class AuthResult implements Serializable {
    protected String sourceAccount;
    protected String token;
    protected String refreshToken;

    public AuthResult() {
    }

    public AuthResult(String sourceAccount, String token, String refreshToken) {
        this.sourceAccount = sourceAccount;
        this.token = token;
        this.refreshToken = refreshToken;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
