/*
 * A CTextView whose isFocused always returns true, whatever its real focus state.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class FocusedTextView extends CTextView {
    public FocusedTextView(Context context) {
        this(context, null);
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // always reports itself as focused
    @Override
    public boolean isFocused() {
        return true;
    }
}
