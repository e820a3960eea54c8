package com.jalvotra.creditcard.message;

import android.content.DialogInterface;

/** Confirmed: every message is deleted and the list reloaded. */
class DeleteAllListener implements DialogInterface.OnClickListener {
    private final MessageCenter page;

    DeleteAllListener(MessageCenter page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.clearMessages();
    }
}
