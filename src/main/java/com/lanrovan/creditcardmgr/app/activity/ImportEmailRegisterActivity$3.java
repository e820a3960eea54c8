package com.lanrovan.creditcardmgr.app.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.EmailParse;

import unnamed.AppContext;
import unnamed.LoadingDialogHelper;
import unnamed.LoginHelper;
import unnamed.LoginProgressTask;

/**
 * Success listener for requestEmailParse in importForGuest. password goes to account settings, and
 * loginPassword goes to the bind task.
 */
class ImportEmailRegisterActivity$3 implements Response.Listener {
    final ImportEmailRegisterActivity activity;
    final String email;
    final String password;
    final String loginPassword;

    ImportEmailRegisterActivity$3(final ImportEmailRegisterActivity activity, final String email, final String password, final String loginPassword) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.loginPassword = loginPassword;
    }

    public void handleParseResult(final EmailParse emailParse) {
        // A returned captcha image takes priority. The server description is toasted, the old
        // captcha text is cleared and the new image is loaded.
        if (TextUtils.isEmpty(emailParse.getCaptchaImg())) {
            activity.captchaLayout.setVisibility(8);
            // With no captcha, the outcome is chosen in this order: a user token means a
            // background token login, an existing account means bind with the cookie key,
            // otherwise account settings open.
            if (!TextUtils.isEmpty(emailParse.getUserToken())) {
                new Thread(new ImportEmailRegisterActivity$3$1(this, emailParse)).start();
            }
            else if (emailParse.getIsAccountExist()) {
                LoginProgressTask loginProgressTask = new LoginProgressTask(activity, activity, email, loginPassword, emailParse.getCookieKey());
                LoginHelper.bindWithDialog(activity, loginProgressTask, email, true, false, true);
            }
            else {
                activity.launchAccountSettings(email, emailParse.getTips(), emailParse.getCookieKey(), password);
            }
        }
        else {
            AppContext.showToast(emailParse.getDesc());
            activity.captchaLayout.setVisibility(0);
            activity.captchaInput.setText("");
            activity.captchaImage.setImageUrl(emailParse.getCaptchaImg(), activity.imageLoader);
        }
        // Dismissed on every path, including the token branch, whose thread dismisses again when
        // the login ends.
        LoadingDialogHelper.dismissLoading(activity);
    }

    @Override
    public void onResponse(final Object o) {
        this.handleParseResult((EmailParse) o);
    }
}
