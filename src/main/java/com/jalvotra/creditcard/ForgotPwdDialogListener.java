package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** The forgotten-password notice was read. */
class ForgotPwdDialogListener implements DialogInterface.OnClickListener {
    private final LoginActivity activity;

    ForgotPwdDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
