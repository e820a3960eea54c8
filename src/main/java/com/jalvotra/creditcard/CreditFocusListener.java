package com.jalvotra.creditcard;

import android.view.View;
import android.widget.EditText;

/** A field of the card form selects its text when it gets the focus, so typing replaces it. */
class CreditFocusListener implements View.OnFocusChangeListener {
    private final CardEditCreditView form;

    CreditFocusListener(CardEditCreditView form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            ((EditText) v).selectAll();
        }
    }
}
