package com.jalvotra.creditcard.task;

import java.net.URLEncoder;

/** Sign-in with the account, the encoded password and the channel code (tpcode). */
public class LoginTask implements TaskRunner.Request {
    private final String account;
    private final String password;
    private final String tpcode;

    public LoginTask(String account, String password, String tpcode) {
        this.account = account;
        this.password = password;
        this.tpcode = tpcode;
    }

    @Override
    public String path() {
        return "/login";
    }

    @Override
    public String form() throws Exception {
        return "account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + password + "&tpcode="
                + URLEncoder.encode(tpcode == null ? "" : tpcode, "UTF-8");
    }
}
