package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** No mailbox to prove the user by: the mailbox login opens to bind one. */
class BindEmailConfirmListener implements DialogInterface.OnClickListener {
    private final NewLocalPwd page;

    BindEmailConfirmListener(NewLocalPwd page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.popTo(new EmailLogin(page.getContext()));
    }
}
