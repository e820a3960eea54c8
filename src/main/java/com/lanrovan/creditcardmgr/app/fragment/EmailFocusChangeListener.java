/*
 * Gaining focus scrolls the email field toward the top. Losing focus checks the typed suffix, so
 * isSupportedEmail can show its message early; its result is ignored here.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class EmailFocusChangeListener implements View.OnFocusChangeListener {

    final ImportEmailFragment fragment;

    EmailFocusChangeListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.scrollToEmail();
        } else {
            fragment.isSupportedEmail(fragment.emailEditText.getText().toString());
        }
    }
}
