package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanrovan.android.sdkemaillogin.R;

/**
 * The spinner with its text that covers a page while a login runs.
 */
public class ErLoadingView extends FrameLayout {

    public ErLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.er_loading, this, true);
    }
}
