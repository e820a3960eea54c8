/*
 * Draws a pie chart of PieViewItem slices in a square on the left of the view. An optional legend
 * column sits to its right, and an optional label and amount sit in a white centre disc; with no
 * items it draws an outlined ring with placeholder text instead. setData copies the items, and
 * computeAngles turns each item's mRatio percentage into the start and sweep angles that
 * drawPieSlices uses. On each draw, updateBounds recomputes the padded content area, then
 * drawPieSlices fills pieRect, which drawCenterText reads afterwards, so the two must run in that
 * order. Legend column widths are measured once from sample strings in readAttributes and cached
 * by getListWidth for onMeasure.
 */
package com.lanrovan.creditcardmgr.ui.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.PieViewItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.MoneyFormatUtil;
import unnamed.StringUtils2;

public class PieChart extends View{
    /**
     * 饼图的数据集
     */
    private List<PieViewItem> items;
    /**
     * 是否显示图例
     */
    private boolean showLegend;
    /**
     * 每一项前的彩点半径
     */
    private float dotRadius = 0;
    /**
     * 饼图内文字颜色
     */
    private int valueTextColor;
    /**
     * 图例名称文字颜色
     */
    private int nameTextColor;
    /**
     * 空状态下圆环的颜色
     */
    private int ringColor;
    /**
     * 饼图内文字大小
     */
    private float valueTextSize;
    /**
     * 饼图中间显示内容的字体大小
     */
    private float labelTextSize;
    /**
     * 图例文字大小
     */
    private float legendTextSize;
    /**
     * 图例文字颜色
     */
    private int legendTextColor;
    /**
     * 图例金额文字的宽度
     */
    private float valueTextWidth = 0;
    /**
     * 图例名称文字的宽度
     */
    private float nameTextWidth = 0;
    /**
     * 饼图中间显示内容的宽度
     */
    private float centerValueWidth = 0;
    /**
     * list宽度
     */
    private float listWidth = 0;
    /**
     * 彩点和名称之间的距离
     */
    private float dotGap = 0;
    /**
     * 名称和金额之间的距离
     */
    private float valueGap = 0;
    /**
     * 饼图和图例之间的距离
     */
    private float listPadding = 0;
    /**
     * 饼图的尺寸
     */
    private float pieSize = 0;
    /**
     * 圆环内圆半径
     */
    private float innerRadius = 0;
    /**
     * 中间圆与饼图边缘的距离
     */
    private float labelPadding = 0;
    /**
     * 空状态圆环的宽度
     */
    private float ringWidth = 0;
    /**
     * 圆环上下空隙
     */
    private float centerPadding = 0;

    /**
     * view 区域
     */
    private RectF legendRowRect;
    /**
     * Content area inside the padding, recomputed by updateBounds at the start of every onDraw so
     * size changes are picked up.
     */
    private RectF bounds;
    /**
     * Square pie area whose side is the content height, set by drawPieSlices or drawEmptyState and
     * read afterwards by drawCenterText.
     */
    private RectF pieRect;
    /**
     * Fill paint shared by arcs, legend dots and circles; each drawing step sets its colour right
     * before using it.
     */
    private Paint paint;
    /**
     * Shared text paint: readAttributes uses it to measure sample strings, and each draw method
     * that uses it resets and reconfigures it, so no setting carries over between them.
     */
    private TextPaint textPaint;
    private Context context;
    /**
     * 中间显示内容的值
     */
    private String centerValue;
    /**
     * 中间显示内容的名称
     */
    private String centerLabel;

    /**
     * This is the only constructor declared, so the view can only be created with an AttributeSet,
     * as layout inflation does, supplying the WidgetPie styleable values.
     */
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        items = new ArrayList<>();
        readAttributes(context, attrs);
        // 关闭硬件加速
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            super.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 设置饼图的数据
     */
    public void setData(List<PieViewItem> item) {
        // Previous data is dropped first, so a null list clears the chart data.
        items.clear();
        if (item != null) {
            for (PieViewItem mItem : item) {
                // addItem returns false only for a null entry, which ends the copy at that point.
                if (addItem(mItem) == false) {
                    return;
                }
            }
            // Angles are written into the PieViewItem objects the caller passed, since only
            // references are stored in items.
            computeAngles(items);
            invalidate();
        }
    }

    /**
     * 向饼图添加一项数据
     *
     * @param item
     *            要添加的数据
     * @return 数据为空时返回false
     */
    private boolean addItem(PieViewItem item) {
        if (item == null) {
            return false;
        }
        this.items.add(item);
        return true;
    }

    /**
     * 设置中间显示内容
     *
     * @param value
     *            显示的值
     * @param label
     *            显示的label
     */
    public void setCenterText(String value, String label) {
        // Only stores the strings; they appear on the next draw, and drawCenterText skips the
        // centre when the value is null or empty.
        centerValue = value;
        centerLabel = label;
    }

    /**
     * Creates the paints and rects and derives fixed pixel sizes from dp, so it must run before
     * any measure or draw.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.WidgetPie);
        showLegend = ta.getBoolean(2, true);
        valueTextColor = ta.getColor(0,
                Color.WHITE);
        nameTextColor = Color.parseColor("#B5B9BE");
        ringColor = ta.getColor(4, Color.WHITE);
        // getDimension returns pixels, so the fallbacks 12 and 24 are raw pixels, not dp.
        valueTextSize = ta.getDimension(1, 12);
        labelTextSize = ta.getDimension(5, 24);
        legendTextSize = DensityUtil.dpToPx(this.context, 14);
        legendTextColor = Color.BLACK;
        bounds = new RectF();
        legendRowRect = new RectF();
        pieRect = new RectF();

        // The 140dp pie side is used only by measureWidth for wrap_content; drawing sizes the pie
        // from the actual content height instead.
        pieSize = DensityUtil.dpToPx(this.context, 140);
        ringWidth = DensityUtil.dpToPx(this.context, 1);
        labelPadding = DensityUtil.dpToPx(this.context, 12);
        // Gaps, dot radius and measured text widths stay 0 when the legend is hidden, so
        // getListWidth and measureHeight then add nothing for them.
        if (showLegend) {
            dotGap = DensityUtil.dpToPx(this.context, 6);
            valueGap = DensityUtil.dpToPx(this.context, 12);
            dotRadius = DensityUtil.dpToPx(this.context, 6);
            listPadding = DensityUtil.dpToPx(this.context, 20);
            centerPadding = DensityUtil.dpToPx(this.context, 14);
            textPaint.setTextSize(legendTextSize);
            textPaint.setColor(legendTextColor);
            // 用示例文字测量图例名称和金额的宽度
            Rect name_width = new Rect();
            // Column widths come from fixed sample strings measured at the legend text size, not
            // from the actual items.
            textPaint.getTextBounds("其他消费", 0, "其他消费".length(),
                    name_width);
            Rect value_width = new Rect();
            textPaint.getTextBounds("1234.00", 0, "1234.00".length(),
                    value_width);
            // The centre-value sample is measured at valueTextSize, the size drawCenterText uses
            // for the amount; its width feeds measureHeight.
            textPaint.setTextSize(valueTextSize);
            Rect value_name = new Rect();
            textPaint
                    .getTextBounds(
                            "1234.00万", 0, "1234.00万".length(),
                            value_name);
            valueTextWidth = value_width.width();
            nameTextWidth = name_width.width();
            centerValueWidth = value_name.width();
        }
        // recycle returns the TypedArray to the framework pool, so it must not be read after this.
        ta.recycle();
    }

    private void updateBounds() {
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();

        // Example: a 400x200 view with 10px padding on every side gives bounds (10, 10, 390, 190).
        bounds.set(left, top, right, bottom);
    }


    /**
     * 计算每一项的起始角度和扫过角度
     * @param items
     */
    private void computeAngles(List<PieViewItem> items){
        // A null or empty list leaves angles untouched; onDraw then shows the empty state.
        if ((items == null) || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // mRatio is a percentage: a ratio of 25 becomes a sweep of 90 degrees.
            items.get(i).mSweepAngle = items.get(i).mRatio * 360 / 100.0F;
        }

        // Start angles are chained from the last item backwards: ratios 50, 30, 20 give sweeps
        // 180, 108, 72 and starts 180, 72, 0, so the last item begins at angle 0 and the first
        // ends at 360 when the ratios total 100.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (i == items.size() - 1) {
                items.get(i).mStartAngle = 0;
            } else {
                items.get(i).mStartAngle = items.get(i + 1).mStartAngle
                        + items.get(i + 1).mSweepAngle;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateBounds();

        // Legend and centre text are drawn after the slices so they paint over them;
        // drawCenterText also relies on the pieRect that drawPieSlices has just set.
        if ((items != null) && items.size() != 0) {
            drawPieSlices(canvas);
            drawLegend(canvas);
            drawCenterText(canvas);
        } else {
            drawEmptyState(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = measureWidth(widthMeasureSpec);
        int parentHeight;
        if (showLegend){
            parentHeight = measureHeight(heightMeasureSpec,parentWidth);
        }else{
            // Without a legend the view is square, its height equal to the measured width.
            parentHeight = parentWidth;
        }
        setMeasuredDimension(parentWidth, parentHeight);
    }

    private int measureWidth(int widthMeasureSpec) {
        int parentMaxWidth = 0;
        // Only wrap_content gets content-based sizing; match_parent and fixed sizes take their
        // size from the spec via getDefaultSize.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //饼状图上的内容，最大宽度
            if(showLegend) {
                float ContentWidth = 0;
                // Example: a 280px pie plus a 200px legend and no padding give 480px; if the spec
                // allows only 360px, 360 is used.
                float listWidth = getListWidth();
                ContentWidth += listWidth;

                //加上饼图的宽度
                ContentWidth += pieSize;

                //加上padding
                ContentWidth += getPaddingLeft();
                ContentWidth += getPaddingRight();

                //如果内容宽度超过父布局的最大宽度，取父布局宽度
                if (ContentWidth > getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)) {
                    parentMaxWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                } else {
                    parentMaxWidth = (int) ContentWidth;
                }
            }else{
                float ContentWidth = 0;

                //加上饼图的宽度
                ContentWidth += pieSize;

                //加上padding
                ContentWidth += getPaddingLeft();
                ContentWidth += getPaddingRight();

                //如果内容宽度超过父布局的最大宽度，取父布局宽度
                if (ContentWidth > getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)) {
                    parentMaxWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                } else {
                    parentMaxWidth = (int) ContentWidth;
                }
            }
        } else {
            //否则父布局的宽度
            parentMaxWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        return parentMaxWidth;
    }

    private int measureHeight(int heightMeasureSpec,int parentMaxWidth) {
        int parentMaxHeight = 0;
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //中间text的高
            float centerTextHeight = centerPadding + labelPadding;
            // centerPadding plus labelPadding is added once for above and once for below, with the
            // measured centre-value width standing in for the text height: at density 2 that is 2
            // * (28 + 24) plus that width.
            centerTextHeight += centerPadding + labelPadding;
            centerTextHeight +=centerValueWidth;

            //宽度减去图例后剩余的高度上限
            float maxHeight = parentMaxWidth - getListWidth() - getPaddingLeft() - getPaddingRight() +
                    getPaddingTop() + getPaddingBottom();

            //取较小值
            if (centerTextHeight > maxHeight) {
                // The cap is the width left for the pie after the legend and horizontal padding,
                // plus the vertical padding, since the drawn pie's side equals the content height.
                parentMaxHeight = (int) maxHeight;
            } else {
                parentMaxHeight = (int) centerTextHeight;
            }
        } else {
            //否则为父布局的高度
            parentMaxHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }

        return parentMaxHeight;
    }
    private float getListWidth(){

        float listWidth=0;
        if(showLegend) {
            // A cached 0 means not yet computed; the inputs are fixed in readAttributes, so one
            // computation stays valid. Without a legend this returns 0.
            if (this.listWidth == 0) {
                listWidth += dotRadius * 2;
                listWidth += dotGap;
                listWidth += valueTextWidth;
                listWidth += valueGap;
                listWidth += nameTextWidth;
                listWidth += listPadding;
                this.listWidth = listWidth;
            }
            listWidth = this.listWidth;
        }
        return listWidth;
    }
    /**
     * 绘制饼图
     * @param canvas 画布
     */
    private void drawPieSlices(Canvas canvas) {
        pieRect.set(bounds);
        // The right edge is moved so the rect is square: left is the left padding and width equals
        // the content height, e.g. 180px of content height with 10px left padding gives left 10,
        // right 190.
        pieRect.right = bounds.height()+this.getPaddingLeft();
        canvas.save();
        // Rotating 270 degrees clockwise about the pie centre moves angle 0 from three o'clock to
        // twelve o'clock, so the chain of start angles begins at the top and runs clockwise.
        canvas.rotate(270f, pieRect.centerX(), pieRect.centerY());
        for (PieViewItem item : items) {
            paint.setColor(item.mTypeColor);
            // useCenter true draws filled wedges reaching the centre rather than bare arcs.
            canvas.drawArc(pieRect, item.mStartAngle, item.mSweepAngle, true, paint);
        }
        // Undoes the rotation so the legend and centre text are drawn unrotated.
        canvas.restore();
    }
    /**
     * 绘制饼图中间圆上的信息
     */
    private void drawCenterText(Canvas canvas) {
        if (centerValue == null || StringUtils2.isNullOrEmpty(centerValue)) {
            return;
        }
            // The white disc, inset by labelPadding, covers the slice centres and turns the pie
            // into a ring labelPadding wide.
            innerRadius = pieRect.height() / 2 - labelPadding;
            paint.setColor(Color.WHITE);
            canvas.drawCircle(pieRect.centerX(), pieRect.centerY(), innerRadius, paint);

            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(false);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Rect valueBounds = new Rect();
            textPaint.setTextSize(labelTextSize);
            textPaint.setColor(context.getResources().getColor(com.lanrovan.creditcardmgr.R.color.globalTxtBlack));
            textPaint.getTextBounds(centerLabel, 0, centerLabel.length(), valueBounds);
            float mGap = DensityUtil.dpToPx(this.context, 6);
            float valueLeft = pieRect.left + labelPadding;
            // The label box ends mGap (6dp) above the centre line and is as tall as the label's
            // text bounds.
            float valueTop = pieRect.centerY() - valueBounds.height() - mGap;
            float valueRight = pieRect.right - labelPadding;
            float valueBottom = pieRect.centerY() - mGap;
            RectF valueMetricsArea = new RectF(valueLeft, valueTop, valueRight, valueBottom);

            Paint.FontMetricsInt value_metrics = textPaint.getFontMetricsInt();
            // Centres the font's top-to-bottom extent in the box: top + (boxHeight - (bottom -
            // top)) / 2 - top, where the metrics top is negative.
            float baseline = valueMetricsArea.top
                    + (valueMetricsArea.bottom - valueMetricsArea.top
                    - value_metrics.bottom + value_metrics.top) / 2
                    - value_metrics.top;
            canvas.drawText(centerLabel, valueMetricsArea.centerX(), baseline,
                    textPaint);

            textPaint.setTextSize(valueTextSize);
            value_metrics = textPaint.getFontMetricsInt();
            textPaint.setColor(valueTextColor);
            textPaint.getTextBounds(centerValue, 0, centerValue.length(), valueBounds);
            // The amount box starts at the centre line and is as tall as the amount's text bounds,
            // so the label sits above the centre and the amount below it.
            valueMetricsArea.top=pieRect.centerY();
            float nameBottom = valueMetricsArea.top+valueBounds.height();
            valueMetricsArea.bottom=nameBottom;
            baseline = valueMetricsArea.top
                    + (valueMetricsArea.bottom - valueMetricsArea.top
                    - value_metrics.bottom + value_metrics.top) / 2
                    - value_metrics.top;
            // centerValue is parsed as a float and scaled to hundredths before formatting, e.g.
            // "12.5" becomes 1250; a string Float.valueOf cannot parse throws
            // NumberFormatException here.
            canvas.drawText(MoneyFormatUtil.format((long)(Float.valueOf(centerValue)*100)), valueMetricsArea.centerX(), baseline,
                    textPaint);
    }

    private void drawLegend(Canvas canvas) {

        if (!showLegend) {
            return;
        }
        //行高至少按5行计算
        int minRows = 5;
        // The legend starts to the right of the pie square, whose side equals the content height,
        // plus listPadding.
        float rowLeft = bounds.left + bounds.height() + listPadding;
        int mGap = items.size()>= minRows ? items.size():minRows;
        // Rows are sized for at least five items: with 200px of content height and 3 items, each
        // row is 40px and the legend uses the top 120px; 8 items get 25px rows.
        float rowHeight = bounds.height() / mGap;

        legendRowRect.set(rowLeft, bounds.top, bounds.right, bounds.top + rowHeight);
        // text 的坐标计算
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(legendTextSize);
        textPaint.setColor(legendTextColor);
        Paint.FontMetricsInt valueMetrics = textPaint.getFontMetricsInt();
        float dotLeft = legendRowRect.left + dotRadius;
        float valueLeft = dotLeft + dotRadius + dotGap;
        // Columns run dot, then names at valueLeft, then amounts at nameLeft, offset by the
        // measured sample name width plus valueGap.
        float nameLeft = valueLeft + nameTextWidth + valueGap;
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).mTypeColor);
                canvas.drawCircle(dotLeft, legendRowRect.bottom - legendRowRect.height() / 2, dotRadius, paint);
                float baseline = legendRowRect.top
                        + (legendRowRect.bottom - legendRowRect.top
                        - valueMetrics.bottom + valueMetrics.top) / 2
                        - valueMetrics.top;
                textPaint.setColor(legendTextColor);
                textPaint.setFakeBoldText(false);
                // The amount is multiplied by 100 and truncated to long before formatting, e.g.
                // 12.5 becomes 1250.
                canvas.drawText(MoneyFormatUtil.format((long)(items.get(i).mTypeValue*100.0F)), nameLeft, baseline, textPaint);
                textPaint.setColor(nameTextColor);
                textPaint.setFakeBoldText(false);
                canvas.drawText(items.get(i).mTypeName, valueLeft, baseline, textPaint);
                // Slides the row rect down one row for the next item.
                legendRowRect.top = legendRowRect.bottom;
                legendRowRect.bottom += rowHeight;
        }
    }
    /**
     * 绘制空状态下饼状图
     */
    private void drawEmptyState(Canvas canvas) {
        pieRect.set(bounds);
        pieRect.right = bounds.height() + this.getPaddingLeft();
        // The radius is half the content height, so the circle fills the square.
        innerRadius = pieRect.height() / 2;
        //绘制圆环
        paint.setColor(ringColor);
        canvas.drawCircle(pieRect.centerX(),pieRect.centerY(),innerRadius,paint);
        paint.setColor(Color.WHITE);
        // A white circle ringWidth smaller, painted over the ringColor circle, leaves only a 1dp
        // outline.
        canvas.drawCircle(pieRect.centerX(),pieRect.centerY(),innerRadius-ringWidth,paint);
        //绘制中间文字
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueTextColor);
        textPaint.setFakeBoldText(false);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt valueMetrics = textPaint.getFontMetricsInt();
        // The placeholder is vertically centred in the pie square with the same baseline formula
        // as the legend.
        float baseline = pieRect.top
                + (pieRect.bottom - pieRect.top - valueMetrics.bottom + valueMetrics.top) / 2
                - valueMetrics.top;
        canvas.drawText("暂无数据", pieRect.centerX(), baseline, textPaint);

    }
}
