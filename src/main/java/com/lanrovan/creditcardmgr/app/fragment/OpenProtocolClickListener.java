/*
 * Forwards taps on the agreement label to openProtocol, which logs an event and opens the protocol
 * page.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class OpenProtocolClickListener implements View.OnClickListener {

    final ImportEmailFragment fragment;

    OpenProtocolClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openProtocol();
    }
}
