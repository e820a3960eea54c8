package com.jalvotra.uiframe.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old pages' gesture PIN pad: the app's pattern pad, which in modify mode (setting a PIN)
 * shows the trail being drawn.
 */
public class GesturesPwdView extends com.lanrovan.creditcardmgr.ui.view.GesturesPwdView {

    public GesturesPwdView(Context context) {
        super(context);
    }

    public GesturesPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsModify(boolean modify) {
        setShowPwdable(modify);
    }
}
