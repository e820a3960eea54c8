/*
 * Copies the new-account checkbox state into the fragment's newAccount flag, which submitEmail
 * sends with validateEmail.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.widget.CompoundButton;

class NewAccountCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ImportEmailFragment fragment;

    NewAccountCheckListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.setNewAccount(isChecked);
    }
}
