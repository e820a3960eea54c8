/*
 * Text view that applies FontLoader's light typeface, but only when built with attributes, as from
 * a layout.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontLoader;

/**
 * 数字字体
 */
public class LightNumTextView extends TextView {
    /**
     * Created from code with this constructor, the view keeps the default typeface.
     */
    public LightNumTextView(Context context) {
        super(context);
    }

    public LightNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = FontLoader.getTypeface(context, FontLoader.FontType.SF_Light);
        setTypeface(typeface);
    }
}
