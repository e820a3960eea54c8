/*
 * Forwards taps on the clear-password icon to clearPwd, which empties the password field and hides
 * the icon.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class ClearPwdClickListener implements View.OnClickListener {

    final ImportEmailFragment fragment;

    ClearPwdClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearPwd();
    }
}
