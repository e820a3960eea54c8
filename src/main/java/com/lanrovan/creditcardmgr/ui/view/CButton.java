/*
 * A Button whose constructor applies the PingFang typeface from FontLoader; only the XML-inflation
 * constructor exists.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.FontLoader;

public class CButton extends Button {
    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontLoader.getTypeface(context, FontLoader.FontType.PingFang));
    }
}
