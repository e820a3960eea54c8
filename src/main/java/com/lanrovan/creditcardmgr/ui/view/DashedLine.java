/*
 * Draws one dashed line through the middle of the view, either horizontal or vertical, with its
 * color, thickness, dash length and gap read from XML attributes. The constructor reads the
 * attributes and builds the dash pattern once. Each onDraw reapplies lineColor and lineWidth to
 * the shared paint and rebuilds the path from the view's current size.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

public class DashedLine extends View {
    private DashPathEffect dashEffect;
    private Paint paint;

    private Path path;

    private int orientation; // 方向：横向/竖向
    private int dashGap; // 间隔宽度
    private int dashWidth; // dash宽度
    private int lineWidth; // 线宽
    private int lineColor; // 线颜色

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Orientation defaults to 0, which is horizontal; line width, dash width and gap each
        // default to 2 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashedLine, defStyle, 0);
        orientation = ta.getInt(4, 0);
        lineColor = ta.getColor(1, Color.GRAY);
        lineWidth = ta.getDimensionPixelSize(2, 2);
        dashWidth = ta.getDimensionPixelSize(3, 2);
        dashGap = ta.getDimensionPixelSize(0, 2);
        ta.recycle();

        paint = new Paint();
        path = new Path();
        // Alternates dashWidth drawn with dashGap skipped, starting 1 px into the pattern; the
        // defaults give 2 px dashes with 2 px gaps.
        dashEffect = new DashPathEffect(new float[] {dashWidth, dashGap}, 1);
    }

    public int getDashGap() {
        return dashGap;
    }

    public void setDashGap(int dashGap) {
        this.dashGap = dashGap;
    }

    public int getDashWidth() {
        return dashWidth;
    }

    public void setDashWidth(int dashWidth) {
        this.dashWidth = dashWidth;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);

        int width = this.getWidth();
        int height = this.getHeight();
        // The same Path is reused on every draw, so it must be cleared or earlier segments would
        // stay in it.
        path.reset();
        // Any orientation other than 0 draws vertically. Integer division places the line, so a
        // height of 5 puts it at y = 2.
        if (orientation == 0) {
            path.moveTo(0, height / 2);
            path.lineTo(width, height / 2);
        } else {
            path.moveTo(width / 2, 0);
            path.lineTo(width / 2, height);
        }

        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);
    }
}
