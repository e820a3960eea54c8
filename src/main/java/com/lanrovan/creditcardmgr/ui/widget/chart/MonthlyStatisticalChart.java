/*
 * Draws a two-sided statistical chart. Each row has a header bar pair split at the horizontal
 * center and a list of sub-bar lines beneath it, joined to a dot under the header by connector
 * paths. setColumnarData sorts the rows, finds the scale maximum and requests layout. onMeasure
 * derives the height from the row and sub-bar counts, and onDraw lays out each row in turn. Every
 * drawn half records a ChartItem hit region that onTouchEvent later tests to report taps to the
 * FilterCheckListener. Scratch Rects, Paths and the shared textBounds are overwritten by each
 * drawing step, so values read from them hold only until the next measurement.
 */
package com.lanrovan.creditcardmgr.ui.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BarData;
import unnamed.ChartItem;
import unnamed.ColumnData;
import unnamed.FilterCheckListener;
import unnamed.DensityUtil;
import unnamed.NumberUtils;
import unnamed.AmountFormatter;
import unnamed.CollectionUtils;

/**
 * 双向消费图(矩形)
 */
public class MonthlyStatisticalChart extends View {

    /**
     * Style values read once in the constructor from the styleable; every dimension is in pixels.
     */
    private int axisColor;
    private int textColor;
    private int textSize;
    private int strokeWidth;
    private int dotRadius;
    private int rowMargin;
    private int innerSpacing;
    private int textPadding;

    /**
     * Width of the sample label text, measured in initPaints. It is reserved as a gutter at the
     * outer edge of each half and places the connector dots. In edit mode initPaints is skipped,
     * so it stays 0.
     */
    private int labelWidth;
    private Rect textBounds = new Rect();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pool of hit regions. drawChart moves all active items to recycled, and each drawn half takes
     * one from the front of recycled or creates one. activeItems therefore holds only the regions
     * from the latest draw, which isTouchOnItem scans.
     */
    private List<ChartItem> recycledItems = new ArrayList<>();
    private List<ChartItem> activeItems = new ArrayList<>();

    private List<ColumnData> data = new ArrayList<>();
    private FilterCheckListener filterCheckListener;

    /**
     * Scratch geometry reused across methods; leftHalfBounds also holds the right half while that
     * side is drawn.
     */
    private Rect canvasBounds = new Rect();
    private Rect rowBounds = new Rect();
    private Rect contentBounds = new Rect();
    private Rect itemBounds = new Rect();
    private Rect headerBounds = new Rect();
    private Rect groupBounds = new Rect();
    /**
     * Connector paths reused for every row; each is reset when its row's first sub-bar starts it.
     */
    private Path leftPath = new Path();
    private Path rightPath = new Path();
    private Rect leftHalfBounds = new Rect();
    private Rect barBounds = new Rect();
    private Rect resultBounds = new Rect();
    private float downX;
    private float downY;
    /**
     * Largest absolute header-bar value over all rows; computeBarLength scales every bar, header
     * or sub-bar, against it.
     */
    private long maxValue = 0L;

    public MonthlyStatisticalChart(Context context) {
        this(context, null);
    }

    public MonthlyStatisticalChart(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public MonthlyStatisticalChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute falls back to the given default when absent; the TypedArray must be
        // recycled after reading.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MonthlyStatisticalChart, defStyle, 0
        );

        axisColor = a.getColor(
                1, Color.GRAY
        );

        textColor = a.getColor(
                0, Color.WHITE
        );

        textSize = a.getDimensionPixelSize(
                3, DensityUtil.spToPx(context, 13)
        );

        strokeWidth = a.getDimensionPixelSize(
                2, 1
        );

        dotRadius = a.getDimensionPixelSize(
                4, DensityUtil.dpToPx(context, 3)
        );

        rowMargin = a.getDimensionPixelSize(
                6, DensityUtil.dpToPx(context, 16)
        );

        innerSpacing = a.getDimensionPixelSize(
                5, DensityUtil.dpToPx(context, 10)
        );

        textPadding = a.getDimensionPixelSize(
                7, DensityUtil.dpToPx(context, 4)
        );
        a.recycle();

        if (!isInEditMode()) {
            initPaints(context);
        }
    }

    /**
     * textSize is applied before measuring the sample, so labelWidth matches the drawn text size.
     */
    private void initPaints(Context context) {
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(3);
        textPaint.getTextBounds("消费", 0, "消费".length(), textBounds);
        labelWidth = textBounds.width();

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(strokeWidth);

        dotPaint.setStyle(Paint.Style.FILL);
        barPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnFilterCheckListener(FilterCheckListener filterCheckListener) {
        this.filterCheckListener = filterCheckListener;
    }

    /**
     * Width follows the spec; height is always the content height, whatever the height spec asks.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requestedWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int requestedHeight = measureContentHeight();
        setMeasuredDimension(requestedWidth, requestedHeight);
    }

    /**
     * One rowMargin sits above each row plus one after the last. With rowMargin 16 and two rows
     * that is 48 px, then the row heights and vertical padding are added. Empty data yields 0,
     * with no padding.
     */
    private int measureContentHeight() {
        int measuredHeight = 0;

        if (!data.isEmpty()) {
            measuredHeight += rowMargin * (1 + data.size());
            for (ColumnData datum : data) {
                measuredHeight += getRowHeight(datum);
            }
            measuredHeight += getPaddingTop() + getPaddingBottom();
        }

        return measuredHeight;
    }

    /**
     * Header label plus, per sub-bar, a label and a gap. With labelHeight 30, innerSpacing 10 and
     * count 2: 30 + 40 * 2 = 110. drawRow advances by exactly this amount.
     */
    private int getRowHeight(ColumnData datum) {
        int labelHeight = getLabelHeight();
        return labelHeight + (labelHeight + innerSpacing) * datum.getCount();
    }

    /**
     * Remeasures each call because textBounds is shared; the sample height plus padding above and
     * below.
     */
    private int getLabelHeight() {
        textPaint.getTextBounds("消费", 0, "消费".length(), textBounds);
        return textBounds.height() + 2 * textPadding;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout uses the canvas size rather than the view's measured size.
        canvasBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        drawChart(canvas, canvasBounds);
    }

    private void drawChart(Canvas canvas, Rect bounds) {
        if (bounds.height() <= 0 || bounds.width() <= 0 || CollectionUtils.isEmpty(data)) {
            return;
        }

        // 从中间画一条分隔线
        axisPaint.setColor(axisColor);
        // The axis spans the full canvas height, padding included, because it is drawn before
        // padding is removed.
        contentBounds.set(bounds);
        canvas.drawLine(
                contentBounds.centerX(), contentBounds.top, contentBounds.centerX(), contentBounds.bottom, axisPaint
        );

        // 去掉padding区域
        contentBounds.left += getPaddingLeft();
        // The extra rowMargin is the gap above the first row; the loop adds one after each row.
        contentBounds.top += getPaddingTop() + rowMargin;
        contentBounds.right -= getPaddingRight();
        contentBounds.bottom -= getPaddingBottom() + rowMargin;

        // 直接将当前 active 放到 recycled
        recycledItems.addAll(activeItems);
        // Must run before rows are drawn, because drawing refills activeItems; otherwise the list
        // would grow on every frame.
        activeItems.clear();

        for (ColumnData column : data) {
            // Each row is clipped to its own rect so overflowing text stays out of neighbouring
            // rows; restoreToCount drops the clip.
            int restoreKey = canvas.save();
            int rowHeight = getRowHeight(column);
            this.rowBounds.set(
                    contentBounds.left, contentBounds.top, contentBounds.right, contentBounds.top + rowHeight
            );
            canvas.clipRect(rowBounds);
            drawRow(canvas, column, this.rowBounds);
            canvas.restoreToCount(restoreKey);

            // Same step as measureContentHeight: row height plus margin.
            contentBounds.top += rowHeight + rowMargin;
        }
    }

    private void drawRow(Canvas canvas, ColumnData column, Rect bounds) {
        itemBounds.set(bounds);

        int labelHeight = getLabelHeight();
        headerBounds.set(
                itemBounds.left, itemBounds.top, itemBounds.right, itemBounds.top + labelHeight
        );

        int restoreKey = canvas.save();
        canvas.clipRect(headerBounds);
        // The header uses the group's bar field, while sub-bars come from getBar(i).
        BarData leftBar = column.leftGroup == null ? null : column.leftGroup.bar;
        BarData rightBar = column.rightGroup == null ? null : column.rightGroup.bar;
        drawHeaderBars(canvas, leftBar, rightBar, headerBounds);
        canvas.restoreToCount(restoreKey);

        // groupBounds starts just under the header; the dots sit innerSpacing/2 into the gap below
        // it.
        itemBounds.top += labelHeight;
        groupBounds.set(itemBounds);
        itemBounds.top += innerSpacing;

        int groupBarCount = column.getCount();
        if (groupBarCount > 0) {
            Path left = null;
            Path right = null;
            for (int i = 0; i < groupBarCount; i++) {
                BarData leftBar1 = column.leftGroup == null ? null : column.leftGroup.getBar(i);
                BarData rightBar1 = column.rightGroup == null ? null : column.rightGroup.getBar(i);

                // A side's dot and path start only at index 0. If that side's first sub-bar is
                // null, its path stays null and no connector is drawn for it.
                if (i == 0) {
                    if (leftBar1 != null) {
                        // Dot x is labelWidth in from the left edge less two radii; with
                        // labelWidth 26 and dotRadius 3 it is 20 px in. The right side mirrors
                        // this.
                        int cx = groupBounds.left + labelWidth - 2 * dotRadius;
                        int cy = groupBounds.top + innerSpacing / 2;
                        left = leftPath;
                        left.reset();
                        dotPaint.setColor(leftBar.color);
                        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
                        left.moveTo(cx, cy);
                    }

                    if (rightBar1 != null) {
                        int cx = groupBounds.right - labelWidth + 2 * dotRadius;
                        int cy = groupBounds.top + innerSpacing / 2;
                        right = rightPath;
                        right.reset();
                        dotPaint.setColor(rightBar.color);
                        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
                        right.moveTo(cx, cy);
                    }
                }

                restoreKey = canvas.save();

                headerBounds.set(
                        itemBounds.left, itemBounds.top, itemBounds.right, itemBounds.top + labelHeight
                );
                canvas.clipRect(headerBounds);
                // The returned rect's left and right are the outermost x painted on each side;
                // they limit the horizontal connector.
                Rect resultRect = drawBarLabels(canvas, leftBar1, rightBar1, headerBounds);
                canvas.restoreToCount(restoreKey);

                // Draws the trunk down to this line's center, then a branch toward the bar that
                // stops 2 * dotRadius short of resultRect.left but never left of the trunk. moveTo
                // returns to the trunk for the next line. Example: cx 20, left 100, radius 3 gives
                // a branch end at 94.
                if (left != null && leftBar1 != null) {
                    int cx = groupBounds.left + labelWidth - 2 * dotRadius;
                    int cy = itemBounds.top + labelHeight / 2;
                    left.lineTo(cx, cy);
                    left.lineTo(Math.max(cx, resultRect.left - 2 * dotRadius), cy);
                    left.moveTo(cx, cy);
                }

                if (right != null && rightBar1 != null) {
                    int cx = groupBounds.right - labelWidth + 2 * dotRadius;
                    int cy = itemBounds.top + labelHeight / 2;
                    right.lineTo(cx, cy);
                    right.lineTo(Math.min(cx, resultRect.right + 2 * dotRadius), cy);
                    right.moveTo(cx, cy);
                }

                // Moves past this label and the gap that follows it.
                itemBounds.top += labelHeight + innerSpacing;
            }

            // Both paths are stroked once after the loop through axisPaint, which is why drawChart
            // resets its color each frame.
            if (left != null) {
                axisPaint.setColor(leftBar.color);
                canvas.drawPath(left, axisPaint);
            }

            if (right != null) {
                axisPaint.setColor(rightBar.color);
                canvas.drawPath(right, axisPaint);
            }
        }
    }

    /**
     * Both bars are anchored at the center and grow outward, leaving a labelWidth gutter at the
     * outer edge. Text is drawn in textColor where it lies over the bar and in the bar color
     * elsewhere.
     */
    private void drawHeaderBars(Canvas canvas, BarData leftBar, BarData rightBar, Rect bounds) {
        int centerX = bounds.centerX();
        if (leftBar != null) {
            leftHalfBounds.set(bounds.left, bounds.top, centerX, bounds.bottom);
            ChartItem item;
            if (recycledItems.size() > 0) {
                item = recycledItems.remove(0);
            } else {
                item = new ChartItem(this, null);
            }
            item.setBounds(leftBar.key, leftHalfBounds.left, leftHalfBounds.top, leftHalfBounds.right, leftHalfBounds.bottom);
            activeItems.add(item);

            int restoreKey = canvas.save();
            canvas.clipRect(leftHalfBounds);

            // Bar range excludes the outer labelWidth gutter.
            int barRangeWidth = leftHalfBounds.width() - labelWidth;
            int headerHeight = leftHalfBounds.height();
            int barLength = computeBarLength(barRangeWidth, maxValue, Math.abs(leftBar.value));

            // Example: half width 200 and labelWidth 26 give range 174. A length of 87 puts the
            // bar's left at 26 + 87 = 113, so it spans 113 to 200.
            barBounds.set(
                    leftHalfBounds.left + labelWidth + Math.max(0, barRangeWidth - barLength),
                    leftHalfBounds.top,
                    leftHalfBounds.right,
                    leftHalfBounds.bottom
            );
            barPaint.setColor(leftBar.color);
            canvas.drawRect(barBounds, barPaint);

            // 计算标题坐标
            String barTitle = leftBar.label;
            textPaint.setColor(textColor);
            textPaint.getTextBounds(barTitle, 0, barTitle.length(), textBounds);
            int titleLeft = leftHalfBounds.left;
            // Baseline centers the text vertically: with headerHeight 30 and text height 18 it
            // sits 6 px above the bottom.
            int titleBottom = leftHalfBounds.bottom - (headerHeight - textBounds.height()) / 2;
            canvas.drawText(barTitle, titleLeft, titleBottom, textPaint);

            // 计算取值坐标
            int valueLeft = titleLeft + textBounds.width();
            String barValue = "+" + AmountFormatter.format(Math.abs(leftBar.value));
            textPaint.getTextBounds(barValue, 0, barValue.length(), textBounds);
            valueLeft += textPadding;
            valueLeft += Math.max(0, leftHalfBounds.right - valueLeft - (textBounds.width() + 2 * textPadding));
            canvas.drawText(barValue, valueLeft, titleBottom, textPaint);

            // 不能重复颜色
            if (titleLeft < barBounds.left) {
                barBounds.right = barBounds.left;
                barBounds.left = leftHalfBounds.left;

                int clipKey = canvas.save();
                canvas.clipRect(barBounds);
                textPaint.setColor(leftBar.color);
                canvas.drawText(barTitle, titleLeft, titleBottom, textPaint);

                if (valueLeft < barBounds.right) {
                    canvas.drawText(barValue, valueLeft, titleBottom, textPaint);
                }

                canvas.restoreToCount(clipKey);
            }

            canvas.restoreToCount(restoreKey);
        }

        // The title starts 2 * textPadding right of center, and the value is pushed to end flush
        // with the right edge.
        if (rightBar != null) {
            int restoreKey2 = canvas.save();
            canvas.clipRect(centerX, bounds.top, bounds.right, bounds.bottom);

            leftHalfBounds.set(centerX, bounds.top, bounds.right, bounds.bottom);
            ChartItem item;
            if (recycledItems.size() > 0) {
                item = recycledItems.remove(0);
            } else {
                item = new ChartItem(this, null);
            }
            item.setBounds(rightBar.key, leftHalfBounds.left, leftHalfBounds.top, leftHalfBounds.right, leftHalfBounds.bottom);
            activeItems.add(item);

            int barRangeWidth = leftHalfBounds.width();
            int headerHeight = leftHalfBounds.height();

            String barTitle = rightBar.label;
            // This side first draws text in the bar color, draws the bar over it, then redraws the
            // text clipped to the bar in textColor.
            textPaint.setColor(rightBar.color);
            textPaint.getTextBounds(barTitle, 0, barTitle.length(), textBounds);
            int titleLeft = leftHalfBounds.left + 2 * textPadding;
            int titleBottom = leftHalfBounds.bottom - (headerHeight - textBounds.height()) / 2;

            int valueLeft = titleLeft + textBounds.width();
            String barValue = "-" + AmountFormatter.format(Math.abs(rightBar.value));
            textPaint.getTextBounds(barValue, 0, barValue.length(), textBounds);
            valueLeft += textPadding;
            valueLeft += Math.max(0, leftHalfBounds.right - valueLeft - textBounds.width());
            canvas.drawText(barTitle, titleLeft, titleBottom, textPaint);
            canvas.drawText(barValue, valueLeft, titleBottom, textPaint);

            // The gutter is subtracted only after text placement; the bar runs from center toward
            // the right edge minus labelWidth.
            barRangeWidth -= labelWidth;
            int barLength = computeBarLength(barRangeWidth, maxValue, Math.abs(rightBar.value));
            barBounds.set(
                    leftHalfBounds.left,
                    leftHalfBounds.top,
                    leftHalfBounds.right - labelWidth - Math.max(0, barRangeWidth - barLength),
                    leftHalfBounds.bottom
            );
            barPaint.setColor(rightBar.color);
            canvas.drawRect(barBounds, barPaint);

            int restoreKey = canvas.save();
            canvas.clipRect(barBounds);
            textPaint.setColor(textColor);
            canvas.drawText(barTitle, titleLeft, titleBottom, textPaint);
            canvas.drawText(barValue, valueLeft, titleBottom, textPaint);
            canvas.restoreToCount(restoreKey);
            // Restores the bar clip first, then the half clip.
            canvas.restoreToCount(restoreKey2);
        }
    }

    /**
     * Draws one combined label-and-amount string per side: right-aligned toward the center on the
     * left, left-aligned after the center on the right.
     */
    private Rect drawBarLabels(Canvas canvas, BarData leftBar, BarData rightBar, Rect bounds) {
        int centerX = bounds.centerX();
        resultBounds.set(bounds);

        if (leftBar != null) {
            int restoreKey = canvas.save();
            canvas.clipRect(bounds.left, bounds.top, centerX, bounds.bottom);

            leftHalfBounds.set(bounds.left, bounds.top, centerX, bounds.bottom);
            ChartItem item;
            if (recycledItems.size() > 0) {
                item = recycledItems.remove(0);
            } else {
                item = new ChartItem(this, null);
            }
            item.setBounds(leftBar.key, leftHalfBounds.left, leftHalfBounds.top, leftHalfBounds.right, leftHalfBounds.bottom);
            activeItems.add(item);

            int barRangeWidth = leftHalfBounds.width();
            int headerHeight = leftHalfBounds.height();
            barRangeWidth -= labelWidth;
            int barLength = computeBarLength(barRangeWidth, maxValue, Math.abs(leftBar.value));

            barBounds.set(
                    leftHalfBounds.left + labelWidth + Math.max(0, barRangeWidth - barLength),
                    leftHalfBounds.top,
                    leftHalfBounds.right,
                    leftHalfBounds.bottom
            );

            barPaint.setColor(leftBar.color);
            canvas.drawRect(barBounds, barPaint);

            String value = leftBar.label + "   +" + AmountFormatter.format(Math.abs(leftBar.value));
            textPaint.setColor(textColor);
            textPaint.getTextBounds(value, 0, value.length(), textBounds);
            // barRangeWidth + labelWidth equals the half width, so the string ends 2 * textPadding
            // before the center when it fits, otherwise it starts at the left edge.
            int valueLeft = leftHalfBounds.left + Math.max(0, barRangeWidth + labelWidth - textPadding * 2 - textBounds.width());
            int valueBottom = leftHalfBounds.bottom - (headerHeight - textBounds.height()) / 2;
            canvas.drawText(value, valueLeft, valueBottom, textPaint);

            // 不能重复颜色
            int barLeft = barBounds.left;
            if (valueLeft < barLeft) {
                barBounds.right = barLeft;
                barBounds.left = leftHalfBounds.left;

                int clipKey = canvas.save();
                canvas.clipRect(barBounds);
                textPaint.setColor(leftBar.color);
                canvas.drawText(value, valueLeft, valueBottom, textPaint);
                canvas.restoreToCount(clipKey);
            }

            canvas.restoreToCount(restoreKey);
            // Leftmost painted x, whether from the text or the bar.
            resultBounds.left = Math.min(valueLeft, barLeft);
        } else {
            // With no left bar the result collapses to the center on this side.
            resultBounds.left = centerX;
        }

        if (rightBar != null) {
            int restoreKey = canvas.save();
            canvas.clipRect(centerX, bounds.top, bounds.right, bounds.bottom);

            leftHalfBounds.set(centerX, bounds.top, bounds.right, bounds.bottom);
            ChartItem item;
            if (recycledItems.size() > 0) {
                item = recycledItems.remove(0);
            } else {
                item = new ChartItem(this, null);
            }
            item.setBounds(rightBar.key, leftHalfBounds.left, leftHalfBounds.top, leftHalfBounds.right, leftHalfBounds.bottom);
            activeItems.add(item);

            int barRangeWidth = leftHalfBounds.width();
            barRangeWidth -= labelWidth;
            int headerHeight = leftHalfBounds.height();

            String value = rightBar.label + "   -" + AmountFormatter.format(Math.abs(rightBar.value));
            textPaint.setColor(rightBar.color);
            textPaint.getTextBounds(value, 0, value.length(), textBounds);
            int valueLeft = leftHalfBounds.left + textPadding * 2;
            // Right end of the text, used for the painted extent.
            int right = valueLeft + textBounds.width();
            int valueBottom = leftHalfBounds.bottom - (headerHeight - textBounds.height()) / 2;
            canvas.drawText(value, valueLeft, valueBottom, textPaint);

            int barLength = computeBarLength(barRangeWidth, maxValue, Math.abs(rightBar.value));
            barBounds.set(
                    leftHalfBounds.left,
                    leftHalfBounds.top,
                    leftHalfBounds.right - labelWidth - Math.max(0, barRangeWidth - barLength),
                    leftHalfBounds.bottom
            );

            barPaint.setColor(rightBar.color);
            canvas.drawRect(barBounds, barPaint);

            int clipKey = canvas.save();
            canvas.clipRect(barBounds);
            textPaint.setColor(textColor);
            canvas.drawText(value, valueLeft, valueBottom, textPaint);
            canvas.restoreToCount(clipKey);
            canvas.restoreToCount(restoreKey);
            // Rightmost painted x, whether from the text or the bar.
            resultBounds.right = Math.max(right, barBounds.right);
        } else {
            resultBounds.right = centerX;
        }

        // Returns the shared resultBounds, which the next call overwrites; drawRow reads it
        // immediately.
        return resultBounds;
    }

    /**
     * The product is truncated toward zero; a ratio of 0.5 over range 174 gives 87.
     */
    private int computeBarLength(int range, long max, long value) {
        return (int) (NumberUtils.ratio(value, max) * range);
    }

    /**
     * The list is copied, but its elements are shared. Null or empty input clears the chart.
     */
    public void setColumnarData(List<ColumnData> data) {
        this.data.clear();

        maxValue = 0L;
        if (!CollectionUtils.isEmpty(data)) {
            this.data.addAll(data);
        }

        // Row order follows ColumnData's natural ordering.
        Collections.sort(this.data);

        for (ColumnData datum : this.data) {
            // Only header bars set the scale, compared by absolute value; a missing group counts
            // as 0.
            long leftVal = datum.leftGroup == null ? 0 : Math.abs(datum.leftGroup.bar.value);
            long rightVal = datum.rightGroup == null ? 0 : Math.abs(datum.rightGroup.bar.value);
            long curMax = Math.max(leftVal, rightVal);
            maxValue = Math.max(maxValue, curMax);
        }
        // The measured height depends on the row and bar counts, so layout must run again; the
        // values are drawn again even when the size stays the same.
        requestLayout();
        invalidate();
    }

    /**
     * Active only while a listener is set. DOWN is consumed so UP arrives here, and UP is consumed
     * only when it lands on an item. Every other event, and every event without a listener, goes
     * to the superclass.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if (filterCheckListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (isTouchOnItem(event.getX(), event.getY())) {
                        return true;
                    }
            }
        }

        return super.onTouchEvent(event);
    }

    // 确定点击 item
    private boolean isTouchOnItem(float upX, float upY) {
        // A tap must move under 50 px on both axes. Down at (10,10) and up at (40,70) gives
        // offsets 30 and 60, so the tap is ignored.
        int offsetX = (int) Math.abs(this.downX - upX);
        int offsetY = (int) Math.abs(this.downY - upY);

        if (Math.max(offsetX, offsetY) < 50) {
            // The first matching item wins, in draw order: per row the header's left then right,
            // then each sub-bar line's left then right.
            for (ChartItem item : activeItems) {
                if (ChartItem.contains(item, upX, upY)) {
                    if (filterCheckListener != null) {
                        filterCheckListener.onFilterChecked(this, item.data);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

}
