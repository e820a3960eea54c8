/*
 * Extends GridView to draw table-style divider lines over its cells after the children are drawn.
 * The column count is derived from the grid width divided by the first child's width. Each cell's
 * position in its row decides whether it gets a right line, a bottom line, or both. Vertical lines
 * are also drawn for the empty slots after the last cell. The line color comes from a color
 * resource that subclasses can replace through getLineColor.
 */
package com.lanrovan.treasuresdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.lanrovan.treasuresdk.R;

public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int deffStyle) {
        super(context, attrs, deffStyle);
    }

    /**
     * 重写dispatchDraw方法，在子View绘制完成后绘制item之间的分割线
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        View firstChild = getChildAt(0);
        if (firstChild == null) {
            super.dispatchDraw(canvas);
            return;
        }

        //每行显示列数
        int numViewPerLine = getWidth() / firstChild.getWidth();

        int childCount = getChildCount();

        // 画笔、传值
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(getLineColor()));
        //绘制item之间的线，类似表格的边框,使用canvas.drawLine方法。
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // The last cell of each row gets only a bottom line, so the grid has no right border.
            if ((i + 1) % numViewPerLine == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
            } else if ((i + 1) > childCount - childCount % numViewPerLine) {
                //不满的最后一行的情况
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
            } else {
                //其他行的情况
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), paint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), paint);
            }

        }

        // Fills the rest of a partial row with vertical lines stepped one cell width apart from
        // the last cell's right edge. With 7 children in 3 columns, 2 lines are drawn.
        if (childCount % numViewPerLine != 0) {
            for (int j = 0; j < (numViewPerLine - childCount % numViewPerLine); j++) {
                View cellView = getChildAt(childCount - 1);
                //不足一行的情况了
                canvas.drawLine(cellView.getRight() + cellView.getWidth() * j, cellView.getTop(), cellView.getRight() + cellView.getWidth() * j, cellView.getBottom(), paint);
            }
        }
    }

    /**
     * Returns a color resource id, not a color; dispatchDraw resolves it through
     * getResources().getColor.
     */
    protected int getLineColor() {
        return R.color.sw_divider;
    }
}
