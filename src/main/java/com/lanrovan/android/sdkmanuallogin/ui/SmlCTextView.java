package com.lanrovan.android.sdkmanuallogin.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrovan.android.creditbaseui.ui.CbTextView;

public class SmlCTextView extends CbTextView {
    public SmlCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
