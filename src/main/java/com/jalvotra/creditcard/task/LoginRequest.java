package com.jalvotra.creditcard.task;

import java.net.URLEncoder;

/** Sign-up with a mailbox address and the encoded password. */
public class LoginRequest implements TaskRunner.Request {
    private final String email;
    private final String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public String path() {
        return "/register";
    }

    @Override
    public String form() throws Exception {
        return "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password;
    }
}
