package com.lanrovan.creditcardmgr.ui.widget.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrovan.creditcardmgr.ui.widget.charting.components.MarkerView;

import java.util.List;

import unnamed.ChartEntry;
import unnamed.ChartXAxis;
import unnamed.ChartXAxisPosition;
import unnamed.LineChartData;
import unnamed.LineChartDataSet;

/**
 * A line chart of one line of entries over x labels: points spread evenly across the width (less
 * the extra side offsets), values scaled between the smallest and largest, kept off the edges by
 * the offset; a highlighted point gets a vertical line and the marker view. A tap highlights the
 * nearest point when touch and highlighting are on.
 */
public class LineChart extends View {

    /** A part of the chart that can be switched off (an axis, the legend). */
    public static class Component {
        boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** How much of the line is drawn, 0 to 1 (the phase of the opening animation). */
    public static class Animator {
        float phase = 1f;

        public void setPhase(float phase) {
            this.phase = phase;
        }
    }

    private final Component axisLeft = new Component();
    private final Component axisRight = new Component();
    private final Component legend = new Component();
    private final Animator animator = new Animator();
    private final ChartXAxis xAxis = new ChartXAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineChartData data;
    private MarkerView marker;
    private String description = "";
    private float extraLeft;
    private float extraRight;
    private int offset;
    private int highlighted = -1;
    private boolean touchEnabled = true;
    private boolean highlightEnabled = true;
    private boolean drawMarkers = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public Component getAxisLeft() {
        return axisLeft;
    }

    public Component getAxisRight() {
        return axisRight;
    }

    public Component getLegend() {
        return legend;
    }

    public Animator getAnimator() {
        return animator;
    }

    public ChartXAxis getXAxis() {
        return xAxis;
    }

    /** In dp. */
    public void setExtraLeftOffset(float dp) {
        extraLeft = dp * density;
    }

    public void setExtraRightOffset(float dp) {
        extraRight = dp * density;
    }

    /** Pixels kept free above and below the line. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawMarkerViews(boolean draw) {
        drawMarkers = draw;
    }

    public void setData(LineChartData data) {
        this.data = data;
        invalidate();
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    /** Highlights the point at the x index (of the only data set); an index past the line highlights none. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        highlighted = data != null && xIndex < data.set.entries.size() ? xIndex : -1;
        invalidate();
    }

    /** Draws the line growing from the left over the given time. */
    public void animateChart(int millis) {
        ValueAnimator grow = ValueAnimator.ofFloat(0f, 1f).setDuration(millis);
        grow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animator.phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        grow.start();
    }

    private float labelHeight() {
        return xAxis.textSize * density * 2;
    }

    private float x(int index, int count) {
        float left = extraLeft, width = getWidth() - extraLeft - extraRight;
        return count < 2 ? left + width / 2 : left + width * index / (count - 1);
    }

    private float y(float value, float min, float max) {
        float top = (xAxis.position == ChartXAxisPosition.TOP ? labelHeight() : 0) + offset;
        float bottom = getHeight() - (xAxis.position == ChartXAxisPosition.BOTTOM ? labelHeight() : 0) - offset;
        return max == min ? (top + bottom) / 2 : bottom - (bottom - top) * (value - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.set.entries.isEmpty()) {
            return;
        }
        List<ChartEntry> entries = data.set.entries;
        LineChartDataSet set = data.set;
        int count = entries.size();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ChartEntry e : entries) {
            min = Math.min(min, e.getValue());
            max = Math.max(max, e.getValue());
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.textColor);
        paint.setTextSize(xAxis.textSize * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.position == ChartXAxisPosition.TOP ? labelHeight() * 0.7f : getHeight() - labelHeight() * 0.3f;
        for (int i = 0; i < data.xVals.size() && i < count; i++) {
            canvas.drawText(data.xVals.get(i), x(i, count), labelY, paint);
        }
        int shown = Math.max(1, Math.round(count * animator.phase));
        Path path = new Path();
        for (int i = 0; i < shown; i++) {
            float px = x(i, count), py = y(entries.get(i).getValue(), min, max);
            if (i == 0) {
                path.moveTo(px, py);
            } else if (set.drawCubic) {
                float prevX = x(i - 1, count), prevY = y(entries.get(i - 1).getValue(), min, max);
                float dx = (px - prevX) * set.cubicIntensity * 2;
                path.cubicTo(prevX + dx, prevY, px - dx, py, px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.color);
        paint.setStrokeWidth(set.lineWidth * density);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < shown; i++) {
            float px = x(i, count), py = y(entries.get(i).getValue(), min, max);
            paint.setColor(set.circleColor);
            canvas.drawCircle(px, py, set.circleSize * density, paint);
            paint.setColor(set.circleHoleColor);
            canvas.drawCircle(px, py, set.circleSize * density / 2, paint);
            if (set.drawValues) {
                paint.setColor(set.valueTextColor);
                canvas.drawText(String.valueOf(entries.get(i).getValue()), px, py - set.circleSize * density * 2, paint);
            }
        }
        if (highlightEnabled && highlighted >= 0 && highlighted < shown) {
            float px = x(highlighted, count), py = y(entries.get(highlighted).getValue(), min, max);
            paint.setColor(set.highlightColor);
            paint.setStrokeWidth(set.highlightLineWidth * density);
            canvas.drawLine(px, py, px, getHeight(), paint);
            if (drawMarkers && marker != null) {
                marker.refreshContent(entries.get(highlighted), 0);
                marker.draw(canvas, px, py);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightEnabled || data == null || data.set.entries.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int count = data.set.entries.size(), nearest = 0;
            for (int i = 1; i < count; i++) {
                nearest = Math.abs(x(i, count) - event.getX()) < Math.abs(x(nearest, count) - event.getX()) ? i : nearest;
            }
            highlightValue(nearest, 0);
        }
        return true;
    }
}
