/*
 * Forwards taps on the clear-email icon to clearEmail, which empties the field and hides the
 * suggestions and the icon.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.view.View;

class ClearEmailClickListener implements View.OnClickListener {

    final ImportEmailFragment fragment;

    ClearEmailClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearEmail();
    }
}
