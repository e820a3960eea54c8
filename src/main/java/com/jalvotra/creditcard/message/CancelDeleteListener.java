package com.jalvotra.creditcard.message;

import android.content.DialogInterface;

/** Cancelled: the dialog closes and the messages stay. */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    private final MessageCenter page;

    CancelDeleteListener(MessageCenter page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
