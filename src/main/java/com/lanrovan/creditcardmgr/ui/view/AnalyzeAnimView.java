/*
 * Draws an indicator drawable that steps round a circle inside the view's background while the
 * animation runs. The constructors read the indicator and a radius from styled attributes and
 * precompute 30 points on that circle. startAnim starts a redraw loop in which each onDraw moves
 * the indicator to the next point and schedules the following frame 50 ms later, and stopAnim ends
 * the loop. The view's size is the background's intrinsic size.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

public class AnalyzeAnimView extends View {
    /**
     * Flat x,y pairs, one pair per frame; it stays null when there is no background, and then
     * startAnim leaves running false.
     */
    private float[] animPoints;

    private float radius = 23f;

    private boolean running;

    private Drawable indicator;

    private int indicatorWidth;
    private int indicatorHeight;

    private int frameIndex;

    private int viewWidth;
    private int viewHeight;

    public AnalyzeAnimView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AnalyzeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AnalyzeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Without a background no attribute is read, so the size stays 0 by 0 and no points exist.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        Drawable background = getBackground();
        if (background == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnalyzeAnimView);

        viewWidth = background.getIntrinsicWidth();
        viewHeight = background.getIntrinsicHeight();

        indicator = typedArray.getDrawable(0);
        radius = typedArray.getDimension(1, 25);

        indicatorWidth = indicator.getIntrinsicWidth();
        indicatorHeight = indicator.getIntrinsicHeight();

        // The circle is centred in the background and inset by radius from its top and bottom
        // edges; for a 200 px tall background and radius 25 the path radius is 100 - 25 = 75.
        animPoints = buildCirclePoints(viewWidth / 2, viewHeight / 2, viewHeight / 2 - radius, 30);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        // The index advances before drawing, so the first frame after startAnim shows point 1, and
        // point 0 appears only after a wrap.
        int frameCount = animPoints.length / 2;
        if (frameIndex < frameCount - 1) {
            ++frameIndex;
        } else {
            frameIndex = 0;
        }
        int indicatorX = (int) animPoints[frameIndex * 2] - indicatorWidth / 2;
        int indicatorY = (int) animPoints[frameIndex * 2 + 1] - indicatorHeight / 2;

        indicator.setBounds(indicatorX, indicatorY, indicatorX + indicatorWidth, indicatorY + indicatorHeight);
        indicator.draw(canvas);

        // Gives about 20 frames a second, one full turn in 1.5 s; after stopAnim the next draw
        // returns early, draws no indicator and posts nothing more.
        postInvalidateDelayed(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's measure specs allowed with the background's intrinsic
        // size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private float[] buildCirclePoints(float centerX, float centerY, float r, int frameCount) {
        // With 30 frames the step is 360 / 30 = 12 degrees; since screen y grows downward,
        // increasing angles run clockwise from the right-hand point.
        float angle = 360 / frameCount;
        float[] points = new float[frameCount * 2];
        for (int i = 0; i < frameCount; i++) {
            float[] coord = computePoint(i * angle, centerX, centerY, r);
            points[i * 2] = coord[0];
            points[i * 2 + 1] = coord[1];
        }
        return points;
    }

    private float[] computePoint(float angle, float centerX, float centerY, float radius) {
        float[] coordinate = new float[2];
        double radian = angle * (Math.PI / 180);
        coordinate[0] = (float) (centerX + radius * Math.cos(radian));
        coordinate[1] = (float) (centerY + radius * Math.sin(radian));
        return coordinate;
    }

    /** Runs only where the view has its background (and so its path). */
    public void startAnim() {
        running = animPoints != null;
        invalidate();
    }

    public void stopAnim() {
        running = false;
    }
}
