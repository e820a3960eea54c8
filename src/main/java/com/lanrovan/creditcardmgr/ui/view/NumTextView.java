/*
 * TextView whose XML-inflating constructor switches to the thin typeface supplied by FontLoader;
 * the code-only constructor keeps the default typeface.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontLoader;

public class NumTextView extends TextView {
    public NumTextView(Context context) {
        super(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontLoader.getTypeface(context, FontLoader.FontType.SF_Thin));
    }

}
