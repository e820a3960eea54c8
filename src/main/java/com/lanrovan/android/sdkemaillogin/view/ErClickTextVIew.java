package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text used as a button: dimmed while disabled.
 */
public class ErClickTextVIew extends TextView {

    public ErClickTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
