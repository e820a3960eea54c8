package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** The forgotten-password notice was read. */
class ForgetPasswordListener implements DialogInterface.OnClickListener {
    private final LanrovanLogin page;

    ForgetPasswordListener(LanrovanLogin page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
