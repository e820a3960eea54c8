/*
 * Draws a monthly spending bar chart: horizontal grid lines labelled with limit amounts, and one
 * vertical bar per month whose height is its value relative to the first limit entry. onDraw runs
 * measureLabels, drawLimitLines and drawBars in that order, because each step sets fields the next
 * reads: label sizes, then chartLeft and the bottom grid line lastLineY. drawBars also rebuilds
 * the touch regions. A tap on a region selects that bar, tells the listener, and redraws the bar
 * in the highlight color.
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
import com.lanrovan.creditcardmgr.vo.BarBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarHitRegion;
import unnamed.CollectionUtils;
import unnamed.OnBarClickListener;

/**
 * 消费统计柱形图
 */
public class BarChart extends View {

    /**
     * Used only to offset each bar's x position from its label; the stroke width of the bars comes
     * from monthWidth instead.
     */
    private int barWidth;

    /**
     * 行间距
     */
    private int rowSpacing = 0;

    /**
     * 文字字体大小
     */
    private int textSize;

    /**
     * 横线颜色
     */
    private int gridColor;

    /**
     * 柱形颜色
     */
    private int barColor;

    /**
     * 文字颜色
     */
    private int labelColor;

    /**
     * 两个月份的间距
     */
    private int barGap;

    /**
     * 选中状态下的Bar
     */
    private int highlightColor;

    private Paint barPaint;
    private Paint gridPaint;
    private TextPaint textPaint;
    private Paint highlightPaint;
    private Path linePath;

    private List<String> limitData;
    private List<BarBean> consumeData;

    private int monthWidth;
    private int limitTextWidth;
    private int monthTextHeight;
    private int limitTextHeight;
    private int labelGap;
    private int lastLineY;
    private int chartHeight;
    private int chartLeft;

    /**
     * 点击区域
     */
    private List<BarHitRegion> barHitRegions = new ArrayList<>();
    private int selectedIndex = -1;
    private OnBarClickListener barClickListener;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index: bar width, text size, bar color, label color, grid color,
        // row spacing and bar gap, each with a raw pixel default.
        TypedArray at = context.obtainStyledAttributes(attrs, R.styleable.BarChart);
        barWidth = at.getDimensionPixelSize(0, 12);
        barColor = at.getColor(2, Color.RED);
        gridColor = at.getColor(4, Color.GRAY);
        labelColor = at.getColor(3, Color.GRAY);
        textSize = at.getDimensionPixelSize(1, 12);
        rowSpacing = at.getDimensionPixelOffset(5, 50);
        barGap = at.getDimensionPixelOffset(6, 30);
        highlightColor = at.getResources().getColor(com.lanrovan.creditcardmgr.R.color.normal_textcolor);
        at.recycle();

        linePath = new Path();
        // Starts with no limit entries, so measureLabels and drawLimitLines skip the limit labels
        // until setLimitData supplies them.
        setLimitData(null);

        // The drawable height is four row spacings, the distance from the first to the fifth grid
        // line, so a value equal to the first limit entry reaches the top line when there are five
        // entries.
        initLayoutValues();
    }

    private void initBarPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(barColor);
        // Bars are drawn as lines, so a stroke as wide as the month label gives each bar the
        // label's width.
        barPaint.setStrokeWidth(monthWidth);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStrokeWidth(monthWidth);
    }

    private void initGridPaint() {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1.0f);
    }

    /**
     * Runs on every draw and rebuilds the text paint, so label sizes follow the current limit
     * data.
     */
    private void measureLabels() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(labelColor);

        // measure dates width and height
        Rect monthBounds = new Rect();
        // One sample month label is measured, and its width is used for every month slot.
        textPaint.getTextBounds("8月", 0, "8月".length(), monthBounds);
        monthWidth = monthBounds.width();
        monthTextHeight = monthBounds.height();

        // measure amount width and height
        if (limitData != null) {
            Rect limitBounds = new Rect();
            // Only the first limit entry is measured; its width sets the label column, and the
            // other labels are right-aligned to it.
            textPaint.getTextBounds(limitData.get(0), 0, limitData.get(0).length(), limitBounds);
            limitTextWidth = limitBounds.width();
            limitTextHeight = limitBounds.height();
        }
    }

    private void initLayoutValues() {
        labelGap = 16;
        chartHeight = rowSpacing * 4;
    }

    /**
     * 设置消费数据
     *
     * @param consumeData 数据集
     */
    public void setConsumeData(List<BarBean> consumeData) {
        this.consumeData = consumeData;
        invalidate();
    }

    /**
     * 设置上限数据
     *
     * @param limitData 限制数据集
     */
    public void setLimitData(List<String> limitData) {
        this.limitData = limitData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        measureLabels();
        drawLimitLines(canvas);
        drawBars(canvas);
    }

    private void drawLimitLines(Canvas canvas) {
        initGridPaint();
        // The grid starts after the label column plus labelGap; this is computed even without
        // limit data, using 0 or the width from an earlier draw.
        chartLeft = limitTextWidth + labelGap;
        if (limitData != null) {
            for (int i = 0; i < limitData.size(); i++) {

                // 画限额和亮线
                Rect rect = new Rect();
                textPaint.getTextBounds(limitData.get(i).toString(), 0, limitData.get(i).length(),
                        rect);
                int width = rect.width();
                // Right-aligns shorter labels: if the first label is 40 px and this one is 34 px,
                // this one starts at x = 6.
                int x = width < limitTextWidth ? (limitTextWidth - width) : 0;
                canvas.drawText(limitData.get(i), x, limitTextHeight + rowSpacing * i, textPaint);
                // Each line sits half a text height down, so it passes through the middle of its
                // label row.
                canvas.drawLine(chartLeft, limitTextHeight / 2 + rowSpacing * i, getWidth(),
                        limitTextHeight / 2 + rowSpacing * i, gridPaint);

                // After the loop this holds the y of the last grid line, which drawBars uses as
                // the base of the bars and for the month label row.
                lastLineY = limitTextHeight / 2 + rowSpacing * i;

            }
        }
    }

    private void drawBars(Canvas canvas) {
        initBarPaints();
        // Cleared first, so the regions always match the bars of this draw.
        barHitRegions.clear();
        if (!CollectionUtils.isEmpty(consumeData)) {
            // This centres the group using monthWidth and barGap. For example, width 400,
            // chartLeft 80, and 6 labels of 12 px with 30 px gaps give (400-80-72-150)/2 = 49.
            int left = (getWidth() - chartLeft - monthWidth * consumeData.size()
                    - barGap * (consumeData.size() - 1)) / 2;
            for (int i = 0; i < consumeData.size(); i++) {
                String month = consumeData.get(i).getMonth();
                // The bar's fraction is its value over the first limit entry, which has to parse
                // as an integer.
                float percentage = consumeData.get(i).getConsumeNum()
                        / Integer.parseInt(limitData.get(0));
                // The bar rises from the bottom line by that fraction of chartHeight; a value half
                // the first limit rises two row spacings.
                float y = lastLineY - percentage * chartHeight;
                // Slot for month i; with the numbers in the comment above, month 1 starts at 49 +
                // 30 + 12 = 91.
                float recX = left + barGap * i + monthWidth * i;
                // The bar's x centres barWidth on the measured month text, then adds 5 px.
                float x = recX + (textPaint.measureText(consumeData.get(i).getMonth()) - barWidth)
                        / 2 + 5;
                // The month label baseline sits 20 px plus one limit text height below the bottom
                // grid line.
                canvas.drawText(month, recX, limitTextHeight + 20 + lastLineY, textPaint);

                // 当前选中的底部添加高亮显示
                if (i == selectedIndex) {
                    canvas.drawLine(x, lastLineY
                            , x, y, highlightPaint);
                } else {
                    canvas.drawLine(x, lastLineY
                            , x, y, barPaint);
                }

                // 添加点击区域
                BarHitRegion hitRegion =
                        new BarHitRegion(this, x, lastLineY, x, y, i);
                // Each region keeps its bar index, so a tap can be mapped back to its month.
                barHitRegions.add(hitRegion);
            }
        }

    }

    /**
     * Only stores the selection; it shows on the next draw.
     */
    public void setClickPos(int pos) {
        selectedIndex = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Hit testing uses only the x coordinate of the touch.
        final float touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first region containing the touch wins; the listener is told before the
                // selection changes and before the view redraws.
                for (BarHitRegion hitRegion : barHitRegions) {
                    if (hitRegion.contains(touchX)) {
                        if (barClickListener != null) {
                            barClickListener.onBarClick(hitRegion.getIndex());
                        }
                        selectedIndex = hitRegion.getIndex();
                        invalidate();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning true for every event keeps this view receiving the whole gesture, though only
        // ACTION_DOWN acts on it.
        return true;
    }

    public void setOnBarClickListener(OnBarClickListener barClickListener) {
        this.barClickListener = barClickListener;
    }

    /**
     * Static accessor for the bar width read from attributes.
     */
    public static int getBarWidth(BarChart barChart) {
        return barChart.barWidth;
    }
}
