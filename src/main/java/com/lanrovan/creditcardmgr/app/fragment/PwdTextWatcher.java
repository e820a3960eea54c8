/*
 * Reacts to each password edit. Submit is enabled only when the password and email fields both
 * hold text and the agreement box is checked, the same rule the email watcher and agreement
 * listener use. The clear-password icon is shown only while the field is non-empty.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.ViewUtil;

class PwdTextWatcher implements TextWatcher {

    final ImportEmailFragment fragment;

    PwdTextWatcher(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0 && fragment.emailEditText.getText().length() != 0 && fragment.agreeCheckBox.isChecked()) {
            fragment.submitButton.setEnabled(true);
        } else {
            fragment.submitButton.setEnabled(false);
        }

        if (s.length() > 0) {
            ViewUtil.show(fragment.clearPwdButton);
        } else {
            ViewUtil.hide(fragment.clearPwdButton);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
