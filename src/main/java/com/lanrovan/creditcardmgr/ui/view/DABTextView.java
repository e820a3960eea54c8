/*
 * A TextView that uses the DAB typeface from FontLoader, but only when built with an AttributeSet;
 * the context-only constructor keeps the default typeface.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontLoader;

public class DABTextView extends TextView {
    public DABTextView(Context context) {
        super(context);
    }

    public DABTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = FontLoader.getTypeface(context, FontLoader.FontType.DAB);
        setTypeface(font);
    }
}
