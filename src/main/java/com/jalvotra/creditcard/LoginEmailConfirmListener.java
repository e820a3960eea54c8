package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** Proving the user by a bound mailbox: its login page opens. */
class LoginEmailConfirmListener implements DialogInterface.OnClickListener {
    private final NewLocalPwd page;

    LoginEmailConfirmListener(NewLocalPwd page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.popTo(new EmailLogin(page.getContext()));
    }
}
