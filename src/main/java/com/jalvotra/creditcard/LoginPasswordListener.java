package com.jalvotra.creditcard;

import android.app.Activity;

import com.lanrovan.creditcardmgr.ui.view.GesturesPwdView;
import com.jalvotra.uiframe.widget.PasswordListener;

/** The lock at start: the stored pattern opens the app (result OK); a wrong one counts a try. */
class LoginPasswordListener implements PasswordListener {
    private final NewLocalPwdLogin page;

    LoginPasswordListener(NewLocalPwdLogin page) {
        this.page = page;
    }

    @Override
    public void onPasswordComplete(GesturesPwdView view, String pattern) {
        if (pattern.equals(page.savedPassword)) {
            page.setResultCode(Activity.RESULT_OK);
            AppFlags.markUnlocked();
            page.performBack();
        } else {
            GestureAttempts.wrong(page);
        }
    }
}
