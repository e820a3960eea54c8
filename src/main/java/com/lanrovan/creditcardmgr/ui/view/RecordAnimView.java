/*
 * Draws a line drawable that steps down over the view's background every 200 ms while animating,
 * wrapping back to the top, and sizes the view exactly to the background's intrinsic size.
 * startAnim sets the flag and triggers a draw, and each draw while animating schedules the next
 * one; stopAnim only clears the flag, so the chain ends at the next draw.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

public class RecordAnimView extends View {

    private boolean animating;

    private Drawable lineDrawable;
    private int drawableWidth;
    private int drawableHeight;
    private int backgroundWidth;
    private int backgroundHeight;

    /**
     * Defaults that stay only when there is no background; otherwise they are read from dimension
     * resources.
     */
    private int topOffset = 10;
    private int stepSize = 2;

    private int currentY = topOffset;

    public RecordAnimView(Context context) {
        super(context);

        initFromResources(context);
    }

    public RecordAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromResources(context);
    }

    public RecordAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initFromResources(context);
    }

    /**
     * Reads the background during construction, so only one set through the XML attributes counts;
     * without one, all sizes stay 0 and no line drawable is loaded.
     */
    private void initFromResources(Context context) {
        Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable != null) {
            backgroundWidth = backgroundDrawable.getIntrinsicWidth();
            backgroundHeight = backgroundDrawable.getIntrinsicHeight();

            Resources resources = context.getResources();
            lineDrawable = resources.getDrawable(R.drawable.bg_record_status);
            drawableWidth = lineDrawable.getIntrinsicWidth();
            drawableHeight = lineDrawable.getIntrinsicHeight();

            topOffset = (int) resources.getDimension(R.dimen.px_top_offset);
            stepSize = (int) resources.getDimension(R.dimen.px_time);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            // Wraps once the line reaches the bottom margin: background 100, drawable 10, top
            // offset 10 gives a limit of 80, so from 80 it jumps back to 10.
            if (currentY >= backgroundHeight - drawableHeight - topOffset) {
                currentY = topOffset;
            } else {
                currentY += stepSize;
            }

            // Centres the line horizontally: background 100 and drawable 20 give left 40.
            int drawableLeft = (backgroundWidth - drawableWidth) / 2;
            lineDrawable.setBounds(drawableLeft, currentY, drawableLeft + drawableWidth, currentY + drawableHeight);
            lineDrawable.draw(canvas);
            // Schedules the next frame, about five per second, for as long as the flag stays set.
            postInvalidateDelayed(200);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the parent's result, ignoring the measure specs.
        setMeasuredDimension(backgroundWidth, backgroundHeight);
    }

    public void startAnim() {
        animating = true;
        invalidate();
    }

    public void stopAnim() {
        // No redraw is requested, so the last frame stays until something else redraws, which then
        // draws no line.
        animating = false;
    }
}
