/*
 * Taps on the email field call scrollToEmail, which also covers taps while the field already has
 * focus and no focus change fires.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class ScrollToEmailClickListener implements View.OnClickListener {

    final ImportEmailFragment fragment;

    ScrollToEmailClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollToEmail();
    }
}
