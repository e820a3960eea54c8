package com.jalvotra.creditcard;

import android.app.Activity;

import com.lanrovan.creditcardmgr.ui.view.GesturesPwdView;
import com.jalvotra.uiframe.widget.PasswordListener;

/** Turning the lock off: the stored pattern removes it; a wrong one counts a try. */
class OldPasswordListener implements PasswordListener {
    private final NewLocalPwdModify page;

    OldPasswordListener(NewLocalPwdModify page) {
        this.page = page;
    }

    @Override
    public void onPasswordComplete(GesturesPwdView view, String pattern) {
        if (pattern.equals(page.savedPassword)) {
            GestureAttempts.clear();
            page.setResultCode(Activity.RESULT_OK);
            page.performBack();
        } else {
            GestureAttempts.wrong(page);
        }
    }
}
