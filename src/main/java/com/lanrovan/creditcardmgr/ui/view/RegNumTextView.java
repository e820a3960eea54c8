/*
 * A TextView that applies the SF regular font from FontLoader when inflated from XML, while the
 * code-only constructor keeps the default typeface.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontLoader;

public class RegNumTextView extends TextView {
    public RegNumTextView(Context context) {
        super(context);
    }

    public RegNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontLoader.getTypeface(context, FontLoader.FontType.SF_REGULAR));
    }
}
