/*
 * ListView that measures itself as tall as all of its rows, so every row shows at once inside a
 * scrolling parent instead of scrolling by itself.
 */
package com.lanrovan.android.ccmmiddleware.middleware.ex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义ListView ：该ListView可以在ScrollView中正常显示所有数据。也就是在ScrollView中不显示滚动条。
 **/
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit in the remaining bits. AT_MOST with this large bound makes ListView measure every
        // row and report their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);//溢出影响
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
