// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served): one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

    private int title;
    private int titleSize;
    private int titleColor;
    private int width;
    private int background;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(int resId) {
        title = resId;
    }

    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getWidth() {
        return width;
    }

    public int getBackground() {
        return background;
    }

    /** The button's background drawable. */
    public void setBackground(int resId) {
        background = resId;
    }
}
