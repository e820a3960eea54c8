/*
 * A TextView that always reports itself focused. It passes focus and window-focus changes on to
 * TextView only when focus is gained, so TextView never sees a loss of focus.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class HouseTextView extends TextView {
    public HouseTextView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public HouseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseTextView(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
