/*
 * Forwards taps on the call-service icon to the fragment's callService, which asks for
 * confirmation before dialing.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class CallServiceButtonClickListener implements View.OnClickListener {

    final ImportEmailFragment fragment;

    CallServiceButtonClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callService();
    }
}
