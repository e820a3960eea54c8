package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** The reset was declined: the dialog closes. */
class ResetPwdCancelListener implements DialogInterface.OnClickListener {
    private final NewLocalPwd page;

    ResetPwdCancelListener(NewLocalPwd page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
