/*
 * Builds the account activation page URL from the base URL and stores it in the from_url extra,
 * then lets the inherited web activity start.
 */
package com.jalvotra.financessdk.app.activity;

import android.os.Bundle;

import unnamed.AppManager;
import unnamed.StringUtils3;

public class ActivationAccountActivity extends WebBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the extra is already present when the base class starts.
        getIntent().putExtra("from_url", AppManager.getBaseUrl() + buildUrl());

        super.onCreate(savedInstanceState);
    }

    private String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("/m/wacpay/account/index.htm?");
        sb.append("needlogin&");
        sb.append("need_login=1");
        sb.append(buildParam("back_url", "lanrovan://close"));
        sb.append(buildParam("return_url", "lanrovan://close"));

        return sb.toString();
    }

    private static String buildParam(String k, Object v) {
        if (v == null || k == null) {
            return "";
        }
        String value = v.toString();
        if (StringUtils3.isEmpty(k) || StringUtils3.isEmpty(value)) {
            return "";
        }

        return "&" + k + "=" + value;
    }
}
