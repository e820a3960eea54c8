package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** A forgotten pattern: the reset is asked of the web site. */
class ResetPwdConfirmListener implements DialogInterface.OnClickListener {
    private final NewLocalPwd page;

    ResetPwdConfirmListener(NewLocalPwd page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.requestResetPassword();
    }
}
