package com.jalvotra.creditcard.message;

import android.content.DialogInterface;

import com.jalvotra.creditcard.data.Message;

/** Confirmed: the message is deleted and the list reloaded. */
class DeleteMessageListener implements DialogInterface.OnClickListener {
    private final MessageCenter page;
    private final Message message;

    DeleteMessageListener(MessageCenter page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        message.delete();
        page.refresh();
    }
}
