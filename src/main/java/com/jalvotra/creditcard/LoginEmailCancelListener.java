package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** Not now: the dialog closes. */
class LoginEmailCancelListener implements DialogInterface.OnClickListener {
    private final NewLocalPwd page;

    LoginEmailCancelListener(NewLocalPwd page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
