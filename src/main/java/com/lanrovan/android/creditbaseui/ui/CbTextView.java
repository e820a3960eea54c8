/*
 * A TextView subclass that adds no behaviour and offers only the Context and AttributeSet
 * constructor used when inflating from layout.
 */
package com.lanrovan.android.creditbaseui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CbTextView extends TextView {
    public CbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
