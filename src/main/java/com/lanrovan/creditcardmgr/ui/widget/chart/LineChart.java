/*
 * Draws a monthly spending line chart over a shaded grid whose rows are labelled with limit
 * amounts, and marks one selected month with a ring and a tooltip. onDraw measures labels, then
 * paints the background, the grid and the data layer, each step reading fields set by earlier
 * ones: chartLeft from the labels, then baseY and chartHeight from the grid. The data layer
 * rebuilds the points list, fills the area under the line, strokes the line and draws the dots. A
 * tap selects the point at that x, and the listener hears of each new selection from the next
 * draw, not from the touch handler.
 */
package com.lanrovan.creditcardmgr.ui.widget.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrovan.creditcardmgr.vo.BarBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DensityUtil;
import unnamed.IntentHelper;
import unnamed.LinePoint;
import unnamed.OnPointClickListener;
import unnamed.StringUtils2;

public class LineChart extends View {

    private int lineWidth;
    private int accentColor;
    private float labelTextSize;
    private int rowSpacing = 0;
    private int columnSpacing = 0;
    private int tooltipOffset = 0;
    private float tooltipTextSize;
    private int labelColor;

    private Paint linePaint;
    private Paint ringPaint;
    private Paint pointPaint;
    private Paint areaPaint;
    private Paint backgroundPaint;
    private Paint gridPaint;
    private TextPaint tooltipTextPaint;
    private Paint tooltipPaint;
    private TextPaint labelPaint;

    private List<String> limitData;
    private List<BarBean> consumeData;

    private int monthWidth;
    private int limitTextWidth;
    private int monthTextHeight;
    private int limitTextHeight;
    private int labelGap;
    private int baseY;   // 最底下一根线的y
    private int chartHeight;
    private int chartLeft;
    private float dotRadius;

    private Context context;

    /**
     * Points from the last draw; onTouchEvent tests touches against these, so the list is empty
     * until the first draw with data.
     */
    List<LinePoint> points = new ArrayList<>();
    private int tooltipPadding = 3;
    private int tooltipHeight;
    private OnPointClickListener pointClickListener;
    /**
     * Index of the month drawn with the ring and tooltip, or -1 for none.
     */
    private int selectedIndex = -1;
    /**
     * Last index reported to the listener; resetting it to -1 makes the next draw report the
     * current selection again.
     */
    private int notifiedIndex = -1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Sizes are given in dp or sp and converted to pixels once, here.
        lineWidth = DensityUtil.dp2px(context, 2f);
        accentColor = Color.parseColor("#ff5e5b");
        labelColor = Color.parseColor("#8c8c8c");
        labelTextSize = DensityUtil.dp2px(context, 12f);
        rowSpacing = DensityUtil.dp2px(context, 18f);
        columnSpacing = DensityUtil.dp2px(context, 30f);
        dotRadius = DensityUtil.dp2px(context, 3f);
        tooltipOffset = DensityUtil.dp2px(context, 6f);
        tooltipHeight = DensityUtil.dp2px(context, 14f);
        tooltipTextSize = DensityUtil.sp2px(context, 10f);
        // Sample data is installed so the chart can draw before callers supply their own: limits
        // from 50000 down to 10000, and six months from 7000 to 42000.
        setLimitData(getLimitData());
        setConsumeData(getConsumeData());
        initLayout(context);
    }

    private List<BarBean> getConsumeData() {
        List<BarBean> data = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            data.add(new BarBean(String.valueOf(i + "月"), i * 7000));
        }

        return data;
    }

    private List<String> getLimitData() {
        List<String> data = new ArrayList<>();
        for (int i = 5; i > 0; i--) {
            // Entries descend, so the largest limit labels the top row; drawDataPoints scales
            // values against this first entry.
            data.add(String.valueOf(i * 10000));
        }

        return data;
    }

    private void initLayout(Context context) {

        // calculate layout values
        if (context != null) {
            labelGap = DensityUtil.dp2px(context, 8f);
            // Provisional height; drawYAxis replaces it with the grid height once limit data
            // exists.
            chartHeight = (rowSpacing * 4) + getPaddingTop();
            if (!CollectionUtils.isEmpty(consumeData)) {
                // The last month starts out selected, which is index 5 with the sample data. Later
                // calls to setConsumeData also reset this index to the last month.
                selectedIndex = consumeData.size() - 1;
            }
        }
    }

    private void initLinePaint() {
        // Each paint in these init methods is created on first use and reused on later draws.
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(accentColor);
            linePaint.setStrokeWidth(1);
        }
    }

    private void initFillPaint() {
        if (pointPaint == null) {
            pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(accentColor);
            pointPaint.setStrokeWidth(1);
        }
    }

    private void initRingPaint() {
        if (ringPaint == null) {
            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setColor(Color.WHITE);
            ringPaint.setStrokeWidth(3);
        }
    }

    private void initGridPaint() {
        if (gridPaint == null) {
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(Color.parseColor("#eadbd9"));
            gridPaint.setStrokeWidth(1);
        }
    }

    private void initBackgroundPaint() {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(Color.parseColor("#fef9f9"));
        }
    }

    private void initLabelPaint() {
        // The paint and month labels are set up only on the first call. The limit label and
        // chartLeft, below, are measured on every call.
        if (labelPaint == null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setColor(labelColor);

            // measure dates width and height
            Rect monthBounds = new Rect();
            labelPaint.getTextBounds("8月", 0, "8月".length(), monthBounds);
            monthWidth = monthBounds.width();
            monthTextHeight = monthBounds.height();
        }

        // measure amount width and height
        if (!CollectionUtils.isEmpty(limitData)) {
            Rect limitBounds = new Rect();
            labelPaint.getTextBounds(limitData.get(0), 0, limitData.get(0).length(), limitBounds);
            limitTextWidth = limitBounds.width();
            limitTextHeight = limitBounds.height();
        }

        chartLeft = limitTextWidth + labelGap;
    }

    private void initAreaPaint() {
        if (areaPaint == null) {
            areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            areaPaint.setStyle(Paint.Style.FILL);
            areaPaint.setColor(Color.parseColor("#ff5e5b"));
            // Ten percent opacity, which truncates to an alpha of 25.
            areaPaint.setAlpha((int) (255 * 0.1f));
        }
    }

    private void initTooltipTextPaint() {
        if (tooltipTextPaint == null) {
            tooltipTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            tooltipTextPaint.setStyle(Paint.Style.FILL);
            tooltipTextPaint.setColor(Color.WHITE);
            tooltipTextPaint.setTextSize(tooltipTextSize);
        }
    }

    private void initTooltipPaint() {
        if (tooltipPaint == null) {
            tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tooltipPaint.setStyle(Paint.Style.FILL);
            tooltipPaint.setColor(accentColor);
        }
    }

    /**
     * 设置消费记录
     *
     * @param consumeData 消费记录
     */
    public void setConsumeData(List<BarBean> consumeData) {
        // The last month is selected whenever new data is set.
        this.consumeData = consumeData;
        selectedIndex = CollectionUtils.isEmpty(consumeData) ? -1 : consumeData.size() - 1;
        // Clearing the notified index lets the listener hear of the new default selection on the
        // next draw.
        notifiedIndex = -1;
        invalidate();
    }

    /**
     * 设置限制值
     *
     * @param limitData 限制
     */
    public void setLimitData(List<String> limitData) {
        // init data
        this.limitData = limitData;
        // Only stores the list; the label width and chartLeft are measured again on the next draw.
        invalidate();
    }

    /**
     * 画出坐标线
     *
     * @param canvas 画板
     */
    private void drawYAxis(Canvas canvas) {

        initGridPaint();
        // This relies on labelPaint and limitTextHeight from initLabelPaint. It leaves baseY at
        // the last grid line and chartHeight at the grid's height, which drawDataPoints uses.
        if (limitData != null) {
            // 画中间分割线
            canvas.drawLine(chartLeft, limitTextHeight / 2, chartLeft,
                    limitTextHeight / 2 + rowSpacing * (limitData.size() - 1), gridPaint);

            // 画限额和亮线
            for (int i = 0; i < limitData.size(); i++) {

                Rect rect = new Rect();
                labelPaint.getTextBounds(limitData.get(i).toString(), 0, limitData.get(i).length(),
                        rect);
                int width = rect.width();
                // Shorter labels are pushed right, so all of them end where the first one does.
                int x = width < limitTextWidth ? (limitTextWidth - width) : 0;
                canvas.drawText(limitData.get(i), x, limitTextHeight + rowSpacing * i, labelPaint);
                canvas.drawLine(chartLeft, limitTextHeight / 2 + rowSpacing * i, getWidth(),
                        limitTextHeight / 2 + rowSpacing * i, gridPaint);

                // The y of each row's line; after the loop it is the bottom line, the base of the
                // data.
                baseY = limitTextHeight / 2 + rowSpacing * i;

            }
            // Height from the top line to the bottom line: with a 36 px row spacing and five
            // entries it is 144 px.
            chartHeight = rowSpacing * (limitData.size() - 1);

            // 画右边分割线
            canvas.drawLine(getWidth(), limitTextHeight / 2, getWidth(),
                    limitTextHeight / 2 + rowSpacing * (limitData.size() - 1), gridPaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        if (canvas != null) {
            // The shaded block spans four row spacings from the first grid line, the same height
            // as a five-entry grid.
            initBackgroundPaint();
            // 画阴影
            canvas.drawRect(chartLeft, limitTextHeight / 2, getRight(),
                    limitTextHeight / 2f + rowSpacing * 4, backgroundPaint);
        }
    }

    private void drawDataPoints(Canvas canvas) {
        if (canvas != null) {
            initLinePaint();
            // Without limit entries there is no scale to place the points on, so none are drawn.
            if (!CollectionUtils.isEmpty(consumeData) && !CollectionUtils.isEmpty(limitData)) {
                // Spacing is reset to its default on each draw before the fit check below, so a
                // squeeze from an earlier draw does not persist.
                columnSpacing = DensityUtil.dp2px(context, 30f);
                // Centres the month slots in the area right of chartLeft: width 720, chartLeft
                // 100, six 30 px labels and 60 px gaps give (720 - 100 - 180 - 300) / 2 = 70.
                int left = (getWidth() - chartLeft - monthWidth * consumeData.size()
                        - columnSpacing * (consumeData.size() - 1)) / 2;
                // Example of the squeeze: width 400 with the same labels gives a negative left, so
                // left becomes 0 and the spacing becomes (400 - 100 - 180) / 5 = 24.
                if (left <= 0) {
                    left = 0;
                    // When the columns do not fit, the spacing is squeezed. The new value is
                    // stored in the field for getColumnSpacing and is reset on the next
                    // draw.
                    columnSpacing = (getWidth() - chartLeft - monthWidth * consumeData.size())
                            / Math.max(1, consumeData.size() - 1);
                }

                // A new list is built and assigned to the field afterwards, so onTouchEvent sees
                // the previous points until this draw completes.
                List<LinePoint> points = new ArrayList<>();
                for (int i = 0; i < consumeData.size(); i++) {

                    // calculate positions
                    String month = consumeData.get(i).getMonth();
                    float value = consumeData.get(i).getConsumeNum();
                    // Negative amounts are drawn on the bottom line.
                    if (value < 0) {
                        value = 0;
                    }
                    float percentage = value / Integer.parseInt(limitData.get(0));
                    // Uses the grid's scale: 21000 against a first limit of 50000 on a 144 px grid
                    // sits 0.42 × 144 ≈ 60 px above baseY.
                    float y = baseY - percentage * chartHeight;
                    // Slot i starts at chartLeft + left and moves on by one gap and one label
                    // width per month.
                    float recX = chartLeft + left + columnSpacing * i + monthWidth * i;
                    // Each point sits at the centre of its month label.
                    float x = recX + monthWidth / 2;
                    // Month labels share a baseline 20 px plus one limit text height below the
                    // bottom line.
                    canvas.drawText(month, recX, limitTextHeight + 20 + baseY, labelPaint);

                    points.add(new LinePoint(this, x, y, i));
                }
                this.points = points;

                // The area goes first, so the line and the dots are painted on top of it.
                drawAreaFill(canvas, points);
                drawLinePath(canvas, points);
                drawDots(canvas, points);
            }
        }
    }

    private void drawLinePath(Canvas canvas, List<LinePoint> points) {
        if (CollectionUtils.isEmpty(points)) {
            return;
        }
        if (CollectionUtils.isEmpty(points)) {
            return;
        }

        initLinePaint();
        // draw line
        Path linePath = new Path();
        // The path starts on the y axis at the first point's height, so the line runs flat from
        // the axis to the first month.
        linePath.moveTo(chartLeft, points.get(0).getY());
        for (LinePoint pointPx : points) {
            linePath.lineTo(pointPx.getX(), pointPx.getY());
        }
        canvas.drawPath(linePath, linePaint);
    }

    private void drawDots(Canvas canvas, List<LinePoint> points) {
        if (CollectionUtils.isEmpty(points)) {
            return;
        }
        initFillPaint();
        // draw point
        for (LinePoint pointPx : points) {
            // Only the selected point gets the ring, the listener call and the tooltip; the others
            // get a plain dot.
            if (pointPx.getIndex() == selectedIndex) {
                // draw selected point
                drawSelectedPoint(canvas, pointPx.getX(), pointPx.getY());

                // call click listener
                if (pointClickListener != null && notifiedIndex != selectedIndex) {
                    // The listener fires once per selection, on the first draw that shows it.
                    notifiedIndex = selectedIndex;
                    pointClickListener.onPointClick(selectedIndex);
                }

                // draw tooltip
                if (!CollectionUtils.isEmpty(consumeData) && pointPx.getIndex() < consumeData.size()) {
                    // The tooltip text comes from a string resource formatted with that month's
                    // amount.
                    drawTooltip(canvas,
                            IntentHelper.getString(com.lanrovan.creditcardmgr.R.string.line_chart_tooltip,
                                    consumeData.get(pointPx.getIndex()).getConsumeNum()),
                            pointPx);
                }
            } else {
                // just draw point
                canvas.drawCircle(pointPx.getX(), pointPx.getY(), dotRadius, pointPaint);
            }
        }
    }

    /**
     * Expects pointPaint to exist already; drawDots creates it before calling here.
     */
    private void drawSelectedPoint(Canvas canvas, float x, float y) {
        initRingPaint();
        canvas.drawCircle(x, y, dotRadius, pointPaint);
        // A white ring just outside the dot separates it from the line.
        canvas.drawCircle(x, y, dotRadius + 1.5f, ringPaint);
    }

    private void drawAreaFill(Canvas canvas, List<LinePoint> points) {

        if (CollectionUtils.isEmpty(points)) {
            return;
        }
        initAreaPaint();

        // draw area fill
        Path linePath = new Path();
        // The polygon starts at the axis on the bottom line, rises to the first point's height,
        // follows the points, drops to the bottom line under the last point, and closes back along
        // the bottom.
        linePath.moveTo(chartLeft, baseY);
        linePath.lineTo(chartLeft, points.get(0).getY());
        for (LinePoint pointPx : points) {
            linePath.lineTo(pointPx.getX(), pointPx.getY());
        }
        linePath.lineTo(points.get(points.size() - 1).getX(), baseY);
        linePath.close();
        canvas.drawPath(linePath, areaPaint);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void drawTooltip(Canvas canvas, String text, LinePoint point) {
        initTooltipTextPaint();
        initTooltipPaint();
        float x = point.getX();
        float y = point.getY();
        int width = 0;
        int textHeight = 0;
        if (tooltipTextPaint != null && !StringUtils2.isNullOrEmpty(text)) {
            Rect textBounds = new Rect();
            tooltipTextPaint.getTextBounds(text, 0, text.length(), textBounds);
            width = textBounds.width();
            textHeight = textBounds.height();
        }
        float top = 0f;
        float left = 0f;
        float textX = 0f;
        float textY = 0f;
        // The box goes above the point when it fits below the top edge of the view, and below the
        // point otherwise.
        if (point.getY() - tooltipOffset - tooltipHeight > 0) {
            top = y - tooltipOffset - tooltipHeight;
        } else {
            top = y + tooltipOffset;
        }
        // Centres the text vertically in the box: a 28 px box with 14 px text gives a baseline 14
        // + 7 = 21 below the box top.
        textY = top + textHeight + (tooltipHeight - textHeight) / 2;
        // The box is centred on the point, then shifted left so it ends at the view's right edge,
        // or right so it starts at chartLeft. With x 380, text 40 px wide, padding 3 and a 400 px
        // view, 403 > 400, so left = 357 - 3 = 354 and the box ends at 400.
        if (point.getX() + width / 2 + tooltipPadding > getWidth()) {
            left = x - width / 2 - tooltipPadding
                    - (x + width / 2 + tooltipPadding - getWidth());
        } else {
            if (x - width / 2 - tooltipPadding < chartLeft) {
                left = x - width / 2 - tooltipPadding
                        + (chartLeft - (x - width / 2 - tooltipPadding));
            } else {
                left = x - width / 2 - tooltipPadding;
            }
        }
        textX = left + tooltipPadding;
        // The rounded-rect overload that takes four floats needs API 21; earlier versions get a
        // square box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, left + tooltipPadding * 2 + width, top + tooltipHeight,
                    2f, 2f, tooltipPaint);
        } else {
            canvas.drawRect(left, top, left + tooltipPadding * 2 + width, top + tooltipHeight,
                    tooltipPaint);
        }
        canvas.drawText(text, textX, textY, tooltipTextPaint);
    }

    /**
     * These static accessors return values from the most recent draw.
     */
    public static int getMonthWidth(LineChart lineChart) {
        return lineChart.monthWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: label measuring sets chartLeft, and the grid sets baseY and
        // chartHeight, before the points are placed.
        initLabelPaint();
        drawBackground(canvas);
        drawYAxis(canvas);
        drawDataPoints(canvas);
    }

    public static int getColumnSpacing(LineChart lineChart) {
        return lineChart.columnSpacing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final float touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (LinePoint hitRegion : points) {
                    // Only the x coordinate is tested, and the first matching point is selected.
                    if (hitRegion.contains(touchX)) {
                        selectedIndex = hitRegion.getIndex();
                        // Clearing the notified index makes the redraw report this selection to
                        // the listener, even when the same point is tapped again.
                        notifiedIndex = -1;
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

        // Returning true keeps this view receiving the rest of each gesture, though only
        // ACTION_DOWN acts on it.
        return true;
    }

    public void setOnPointClickListene(OnPointClickListener pointClickListene) {
        this.pointClickListener = pointClickListene;
    }

}
