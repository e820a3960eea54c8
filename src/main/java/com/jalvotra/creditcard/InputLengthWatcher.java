package com.jalvotra.creditcard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** Counts what is typed against a limit and shows the characters left in the tip view. */
class InputLengthWatcher implements TextWatcher {
    private final Context context;
    private final TextView tip;
    private final int maxLength;
    private int length;

    InputLengthWatcher(Context context, TextView tip, int maxLength) {
        this.context = context;
        this.tip = tip;
        this.maxLength = maxLength;
        tip.setText(String.valueOf(maxLength));
    }

    /** True while the text is within the limit. */
    boolean isLengthValid() {
        return length <= maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        length = s.length();
        tip.setText(String.valueOf(maxLength - length));
    }
}
