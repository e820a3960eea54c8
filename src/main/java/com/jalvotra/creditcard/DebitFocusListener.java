package com.jalvotra.creditcard;

import android.view.View;
import android.widget.EditText;

/** A field of the card form selects its text when it gets the focus, so typing replaces it. */
class DebitFocusListener implements View.OnFocusChangeListener {
    private final CardEditDebitView form;

    DebitFocusListener(CardEditDebitView form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            ((EditText) v).selectAll();
        }
    }
}
