/*
 * Handles the server's answer to validateEmail for the address and password captured at submit
 * time. Success opens EmailParseActivity. A failure carrying a captcha image opens
 * EmailVerifyCodeActivity with the email and password so the user can retry. Any other failure
 * shows the server's message when there is one. The loading dialog is dismissed at the end in
 * every branch.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.app.activity.EmailParseActivity;
import com.lanrovan.creditcardmgr.app.activity.EmailVerifyCodeActivity;
import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;

import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.LoadingDialogHelper;
import unnamed.StringUtils2;

class ValidateResponseListener implements Response.Listener<com.lanrovan.creditcardmgr.vo.ListData.JSONObject> {

    final ImportEmailFragment fragment;
    final String email;
    final String password;

    ValidateResponseListener(ImportEmailFragment fragment, String email, String password) {
        this.fragment = fragment;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onResponse(com.lanrovan.creditcardmgr.vo.ListData.JSONObject response) {
        onValidateResponse(response);
    }

    public void onValidateResponse(com.lanrovan.creditcardmgr.vo.ListData.JSONObject response) {
        // The parsed status may be null, so each check below tests for null first.
        ResponseStatus status = ResponseParser.parseStatus(response.getJsonObject());
        if (status != null && status.isSuccess()) {
            Analytics.logEvent("VALIDATE_EMAIL_SUCCESS");
            Intent i = new Intent(fragment.getActivity(), EmailParseActivity.class);
            // is_new_account is always false here, whatever the fragment's newAccount flag holds.
            i.putExtra("is_new_account", false);
            i.putExtra("key_email", email);
            fragment.getActivity().startActivityForResult(i, 1001);
        } else {
            // optString with a null fallback returns null when the key is missing, which selects
            // the message branch.
            String captchaImg = response.getJsonObject().optString("captchaImg", null);
            if (captchaImg != null) {
                Intent i = new Intent(fragment.getActivity(), EmailVerifyCodeActivity.class);
                i.putExtra("captchaImg", captchaImg);
                i.putExtra("email", email);
                // The password may be null when the placeholder password was submitted.
                i.putExtra("pwd", password);
                fragment.getActivity().startActivityForResult(i, 1);
            } else {
                if (status != null && !StringUtils2.isNullOrEmpty((CharSequence) status.message)) {
                    AppContext.showMessage(status.message);
                }
            }
        }
        // Runs after every branch, so the loading dialog never outlives a response.
        LoadingDialogHelper.dismissLoading(fragment.getActivity());
    }
}
