/*
 * A plain TextView subclass with only the XML-inflation constructor and no added behaviour.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CTextView extends TextView{
    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
