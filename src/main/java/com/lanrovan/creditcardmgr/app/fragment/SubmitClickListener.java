/*
 * Forwards submit-button taps to click, which submits the typed email and password with no service
 * phone number.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final ImportEmailFragment fragment;

    SubmitClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.click();
    }
}
