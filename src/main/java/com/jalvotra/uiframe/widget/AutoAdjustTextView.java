package com.jalvotra.uiframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that shrinks its text size (down to half) until the text fits its width. */
public class AutoAdjustTextView extends TextView {
    private float maxSize;

    public AutoAdjustTextView(Context context) {
        this(context, null);
    }

    public AutoAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
        setSingleLine();
    }

    private void fit(int width) {
        int avail = width - getPaddingLeft() - getPaddingRight();
        if (avail <= 0 || maxSize <= 0) {
            return;
        }
        float size = maxSize;
        android.text.TextPaint probe = new android.text.TextPaint(getPaint());
        probe.setTextSize(size);
        String text = getText().toString();
        while (size > maxSize / 2 && probe.measureText(text) > avail) {
            size -= 1;
            probe.setTextSize(size);
        }
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fit(w);
        }
    }
}
