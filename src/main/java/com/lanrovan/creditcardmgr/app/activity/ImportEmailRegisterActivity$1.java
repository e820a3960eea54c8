package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.vo.ListData.JSONObject;

import unnamed.AppContext;
import unnamed.LoadingDialogHelper;
import unnamed.Logger;

/**
 * Success listener for requestImport in importForLoggedInUser. The loading dialog is dismissed on
 * every path.
 */
class ImportEmailRegisterActivity$1 implements Response.Listener {
    final ImportEmailRegisterActivity activity;
    final String email;

    ImportEmailRegisterActivity$1(final ImportEmailRegisterActivity activity, final String email) {
        this.activity = activity;
        this.email = email;
    }

    /**
     * On success, EmailParseActivity opens for an existing account with request code 1001. On
     * failure, the server message is toasted when a status was parsed.
     */
    public void handleResponse(final JSONObject jsonObject) {
        Logger.log("Import_Email", jsonObject.toString());
        final ResponseStatus status = ResponseParser.parseStatus(jsonObject.getJsonObject());
        if (status != null && status.isSuccess()) {
            final Intent intent = new Intent(activity, EmailParseActivity.class);
            intent.putExtra("is_new_account", false);
            intent.putExtra("key_email", email);
            activity.startActivityForResult(intent, 1001);
        }
        else {
            if (status != null) {
                AppContext.showToast(status.message);
            }
            // optString with a null fallback makes a missing captchaImg key come back as null.
            // Null sets the panel to the hidden branch, and any value shows it and loads that
            // image.
            final String optString = jsonObject.getJsonObject().optString("captchaImg", null);
            if (optString != null) {
                activity.captchaLayout.setVisibility(0);
                activity.captchaImage.setImageUrl(optString, activity.imageLoader);
            }
            else {
                activity.captchaLayout.setVisibility(8);
            }
        }
        LoadingDialogHelper.dismissLoading(activity);
    }

    @Override
    public void onResponse(final Object o) {
        // The response object must be a JSONObject, or the cast throws.
        this.handleResponse((JSONObject) o);
    }
}
