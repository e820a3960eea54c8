/*
 * Forwards taps on the service phone number text to callService, the same action the call-service
 * icon triggers.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class CallServiceClickListener implements View.OnClickListener {

    final ImportEmailFragment fragment;

    CallServiceClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callService();
    }
}
