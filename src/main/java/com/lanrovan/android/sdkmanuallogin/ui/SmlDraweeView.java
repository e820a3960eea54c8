package com.lanrovan.android.sdkmanuallogin.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;

public class SmlDraweeView extends BIDraweeView {
    public SmlDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
