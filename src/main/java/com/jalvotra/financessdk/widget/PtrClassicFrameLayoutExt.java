package com.jalvotra.financessdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** The finance lists' pull-to-refresh frame. */
public class PtrClassicFrameLayoutExt extends PtrClassicFrameLayout {
    public PtrClassicFrameLayoutExt(Context context) {
        super(context);
    }

    public PtrClassicFrameLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
