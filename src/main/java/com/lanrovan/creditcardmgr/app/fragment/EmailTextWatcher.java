/*
 * Reacts to each edit of the email field by rebuilding the suffix suggestions, updating the submit
 * button and toggling the clear icon.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.ViewUtil;

class EmailTextWatcher implements TextWatcher {

    final ImportEmailFragment fragment;

    EmailTextWatcher(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            fragment.hideSuggestions();
        } else {
            // Existing rows are cleared first because showSuggestions only appends rows.
            fragment.hideSuggestions();

            boolean isCompleteSuffix = fragment.emailEditText.getText().toString().endsWith(".com") ||
                    fragment.emailEditText.getText().toString().endsWith(".cn") ||
                    fragment.emailEditText.getText().toString().endsWith(".net");

            if (!isCompleteSuffix) {
                fragment.showSuggestions(s, fragment.supportedSuffixes);
            }
        }
        // This is the same enable rule as in the password watcher and the agreement listener: the
        // email text, the password text and the checked box must all be present.
        if (s.length() != 0 && fragment.pwdEditText.getText().length() != 0 && fragment.agreeCheckBox.isChecked()) {
            fragment.submitButton.setEnabled(true);
        } else {
            fragment.submitButton.setEnabled(false);
        }
        if (s.length() > 0) {
            ViewUtil.show(fragment.clearEmailButton);
        } else {
            ViewUtil.hide(fragment.clearEmailButton);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
