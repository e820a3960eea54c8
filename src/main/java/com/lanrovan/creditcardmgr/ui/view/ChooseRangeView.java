/*
 * Draws a horizontal distance slider with four stops, 500 m, 1000 m, 2000 m and 5000 m, shown as
 * dots on a track with labels under them. The thumb follows the finger on down and move; on any
 * other touch action it snaps to the stop whose percent range holds it and reports that stop's
 * distance to the listener. thumbX and trackRect are shared by drawing, resizing and touch
 * handling. trackRect is built on the first draw, so touches before then are refused and resizes
 * only rescale an existing track.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

import unnamed.DimenUtils;

public class ChooseRangeView extends View {

    private Drawable thumb;

    private Paint emptyPaint;
    private Paint fullPaint;
    private Paint inactivePaint;
    private Paint textPaint;

    private Rect trackRect;
    private Rect progressRect;

    private int thumbX;

    private int trackHalfHeight;
    private int dotRadius;
    private int trackMargin;

    private int largeLabelOffset;
    private int smallLabelOffset;

    private float smallTextSize;
    private float largeTextSize;

    /**
     * Percent ranges of the track width, one per stop and in the same order as DISTANCES and
     * LABELS; stop i sits at i / 3 of the width, so each range surrounds its stop and is split
     * from its neighbours near the midpoints.
     */
    private static final int[][] SEGMENTS = new int[][] {
            new int[]{0, 16},
            new int[]{17, 49},
            new int[]{50, 83},
            new int[]{84, 100}
    };

    private static final long[] DISTANCES = new long[] {
            500L,
            1000L,
            2000L,
            5000L
    };

    private static final String[] LABELS = new String[]{
            "500m",
            "1000m",
            "2000m",
            "5000m"
    };

    private DistanceChooseListener distanceListener;

    public interface DistanceChooseListener {
        void onDistanceChosen(ChooseRangeView view, long distance);
    }

    public void setOnDistanceChooseListener(DistanceChooseListener distanceListener) {
        this.distanceListener = distanceListener;
    }

    public ChooseRangeView(Context context) {
        this(context, null);
    }

    public ChooseRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        trackHalfHeight = DimenUtils.dpToPx(context, 4f);
        dotRadius = DimenUtils.dpToPx(context, 8f);
        trackMargin = DimenUtils.dpToPx(context, 22f);
        smallLabelOffset = DimenUtils.dpToPx(context, 14f);
        largeLabelOffset = DimenUtils.dpToPx(context, 18f);

        smallTextSize = spToPx(context, 14);
        largeTextSize = spToPx(context, 16);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(context.getResources().getColor(R.color.progress_empty));

        fullPaint = new Paint();
        fullPaint.setAntiAlias(true);
        fullPaint.setColor(context.getResources().getColor(R.color.progress_full));

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(0xFF767676);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        thumb = getResources().getDrawable(R.drawable.tab3_slider);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The geometry is built on the first draw, when the view size is known. Later size
        // changes rebuild it in onSizeChanged. For example, width 1000, margin 66 and dot
        // radius 24 give a track from 90 to 910, and the thumb starts on the 1000 m stop at 363.
        if (trackRect == null) {
            trackRect = new Rect(
                    trackMargin + dotRadius,
                    getHeight() / 2 - dotRadius - trackHalfHeight,
                    getWidth() - trackMargin - dotRadius,
                    getHeight() / 2 - dotRadius + trackHalfHeight);

            progressRect = new Rect();
            progressRect.left = trackRect.left;
            progressRect.top = trackRect.top;
            thumbX = (trackRect.right - trackRect.left) / 3 + trackRect.left;
            progressRect.right = thumbX;
            progressRect.bottom = trackRect.bottom;
        }

        // Refreshed on every draw so the filled part ends at the current thumb position.
        progressRect.set(trackRect.left, trackRect.top, thumbX, trackRect.bottom);

        canvas.drawRect(trackRect, emptyPaint);
        canvas.drawRect(progressRect, fullPaint);

        drawDots(canvas);
        drawThumb(canvas);
    }

    private void drawDots(Canvas canvas) {
        for (int i = 0; i < LABELS.length; i++) {
            // With integer division the stops in the example fall at 90, 363, 636 and 910.
            int x = (trackRect.right - trackRect.left) * i / 3 + trackRect.left;
            int y = trackRect.top + trackHalfHeight;
            // A dot is filled once the thumb has reached or passed it.
            canvas.drawCircle(x, y, dotRadius, thumbX >= x ? fullPaint : inactivePaint);

            // The label of the stop whose range holds the thumb is drawn larger, black and further
            // down; each baseline is the label top plus the text size.
            if (isInSegment(thumbX, SEGMENTS[i])) {
                textPaint.setColor(0xFF000000);
                textPaint.setTextSize(largeTextSize);
                float width = textPaint.measureText(LABELS[i]);
                int top = trackRect.bottom + largeLabelOffset;
                float baseLineY = top + largeTextSize;
                canvas.drawText(LABELS[i], x - width / 2f, baseLineY, textPaint);
            } else {
                textPaint.setColor(0xFF717171);
                textPaint.setTextSize(smallTextSize);
                float width = textPaint.measureText(LABELS[i]);
                int top = trackRect.bottom + smallLabelOffset;
                float baseLineY = top + smallTextSize;
                canvas.drawText(LABELS[i], x - width / 2f, baseLineY, textPaint);
            }
        }
    }

    private void drawThumb(Canvas canvas) {
        if (thumb == null) {
            return;
        }
        // Centred on thumbX and on the track's vertical centre, at the drawable's intrinsic size.
        thumb.setBounds(
                thumbX - thumb.getIntrinsicWidth() / 2,
                trackRect.top + trackHalfHeight - thumb.getIntrinsicHeight() / 2,
                thumbX + thumb.getIntrinsicWidth() / 2,
                trackRect.top + trackHalfHeight + thumb.getIntrinsicHeight() / 2);
        thumb.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first draw there is nothing to rescale; onDraw builds the track from the new
        // size.
        if (trackRect == null) {
            return;
        }
        // Keeps the thumb on its nearest stop, so a thumb mid-drag is snapped as well. In the
        // example a thumb at 363 gives 273 * 3 / 820, about 1.0, so stop 1, and a new width of
        // 1332 gives a track from 90 to 1242 with the thumb at 90 + 1152 / 3 = 474.
        int stop = Math.round((thumbX - trackRect.left) * 3f / (trackRect.right - trackRect.left));
        trackRect.set(trackMargin + dotRadius, h / 2 - dotRadius - trackHalfHeight,
                w - trackMargin - dotRadius, h / 2 - dotRadius + trackHalfHeight);
        thumbX = (trackRect.right - trackRect.left) * stop / 3 + trackRect.left;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw touch x; clampThumb below keeps it on the track.
                thumbX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = (int) event.getX();
                break;
            // Any action other than down and move, such as up or cancel, ends the drag and snaps
            // the thumb.
            default:
                if (trackRect == null) {
                    return false;
                }
                for (int i = 0; i < SEGMENTS.length; i++) {
                    // A release at x 300 in the example falls in range 1, from 229 up to 500, so
                    // the thumb jumps to 363 and the listener gets 1000. The listener is told on
                    // every release, even when the stop has not changed.
                    if (isInSegment(thumbX, SEGMENTS[i])) {
                        thumbX = (trackRect.right - trackRect.left) * i / 3 + trackRect.left;
                        if (distanceListener != null && i < DISTANCES.length) {
                            distanceListener.onDistanceChosen(this, DISTANCES[i]);
                        }
                        break;
                    }
                }
                break;
        }
        clampThumb();
        postInvalidate();
        return true;
    }

    private void clampThumb() {
        if (trackRect == null) {
            return;
        }
        // Limits the thumb to the span from trackRect.left to trackRect.right.
        thumbX = thumbX >= trackRect.right ? trackRect.right : thumbX <= trackRect.left ? trackRect.left : thumbX;
    }

    private boolean isInSegment(int x, int[] segmentIndexes) {
        if (segmentIndexes == null || segmentIndexes.length <= 0 || trackRect == null) {
            return false;
        }
        // The start is inclusive and the range runs up to the next percent. In the example, range 0
        // covers x from 90 up to, but not including, 90 + 820 * 17 / 100 = 229.
        return x >= (trackRect.right - trackRect.left) * segmentIndexes[0] / 100 + trackRect.left && x < (trackRect.right - trackRect.left) * (segmentIndexes[segmentIndexes.length - 1] + 1) / 100 + trackRect.left;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 14 sp at a scaled density of
     * 2.75 gives 38.5 + 0.5, so 39.
     */
    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

}
