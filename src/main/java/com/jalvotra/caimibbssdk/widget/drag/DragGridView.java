package com.jalvotra.caimibbssdk.widget.drag;

import android.content.Context;
import android.util.AttributeSet;

/** The grid of the forums shown; its first cantMoveIndex items are fixed forums that stay in place. */
public class DragGridView extends ExpandGridView {
    private int cantMoveIndex;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCantMoveIndex(int cantMoveIndex) {
        this.cantMoveIndex = cantMoveIndex;
    }
}
