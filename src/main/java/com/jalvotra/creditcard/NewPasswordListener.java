package com.jalvotra.creditcard;

import android.app.Activity;

import com.lanrovan.creditcardmgr.ui.view.GesturesPwdView;
import com.jalvotra.uiframe.widget.PasswordListener;

/** Setting a pattern: drawn once, then again to confirm; the same twice becomes the lock. */
class NewPasswordListener implements PasswordListener {
    private final NewLocalPwdModify page;

    NewPasswordListener(NewLocalPwdModify page) {
        this.page = page;
    }

    @Override
    public void onPasswordComplete(GesturesPwdView view, String pattern) {
        view.clear();
        if (page.step == 0) {
            page.firstInput = pattern;
            page.step = 1;
            page.promptView.setText(R.string.pwdInputConfirmTip);
        } else if (pattern.equals(page.firstInput)) {
            GestureAttempts.save(pattern);
            page.savedPassword = pattern;
            page.setResultCode(Activity.RESULT_OK);
            page.performBack();
        } else {
            page.step = 0;
            page.promptView.setText(R.string.pwdNotMatch);
        }
    }
}
