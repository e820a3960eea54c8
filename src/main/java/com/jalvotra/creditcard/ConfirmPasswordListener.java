package com.jalvotra.creditcard;

import com.lanrovan.creditcardmgr.ui.view.GesturesPwdView;
import com.jalvotra.uiframe.widget.PasswordListener;

/** Changing the pattern: the stored one first, then a new one is set (drawn twice). */
class ConfirmPasswordListener implements PasswordListener {
    private final NewLocalPwdModify page;

    ConfirmPasswordListener(NewLocalPwdModify page) {
        this.page = page;
    }

    @Override
    public void onPasswordComplete(GesturesPwdView view, String pattern) {
        if (pattern.equals(page.savedPassword)) {
            view.clear();
            page.verifyStep = 1;
            page.mode = 0;
            page.setOperation(2);
            page.setupModeUi();
            page.promptView.setText(R.string.PwdInputNewLocal);
        } else {
            GestureAttempts.wrong(page);
        }
    }
}
