/*
 * Enables the submit button only while the agreement box is checked and both the email and
 * password fields hold text, and disables it otherwise, each time the box changes.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.widget.CompoundButton;

class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ImportEmailFragment fragment;

    AgreeCheckListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && fragment.emailEditText.getText().length() != 0 && fragment.pwdEditText.getText().length() != 0) {
            fragment.submitButton.setEnabled(true);
        } else {
            fragment.submitButton.setEnabled(false);
        }
    }
}
