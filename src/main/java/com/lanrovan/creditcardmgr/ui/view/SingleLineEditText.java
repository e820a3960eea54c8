/*
 * An EditText limited to one visible line, whose editor-action listener consumes soft-keyboard
 * actions and the Enter key.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class SingleLineEditText extends EditText {
    public SingleLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft-keyboard action arrives with a null event; returning true for it or for
                // Enter marks the action handled, so the default handling is skipped.
                return event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }
}
