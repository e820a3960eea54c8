/*
 * An EditText that applies the PingFang typeface from FontLoader, except in layout-editor
 * previews, where it keeps the default typeface.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.FontLoader;

public class CEditText extends EditText {
    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(isInEditMode()){
            return;
        }
        setTypeface(FontLoader.getTypeface(context, FontLoader.FontType.PingFang));
    }
}
