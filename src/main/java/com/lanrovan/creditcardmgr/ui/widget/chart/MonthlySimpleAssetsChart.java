/*
 * Draws a row of colored blocks whose widths are proportional to their ratios, followed by a text
 * label. The constructor measures a fixed text column width once, and the blocks share the rest of
 * the view width. setData replaces both the blocks and the label and requests a redraw.
 */
package com.lanrovan.creditcardmgr.ui.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

import java.util.List;

import unnamed.AssetSegment;
import unnamed.CollectionUtils;
import unnamed.DensityUtil;

/**
 * 按比例绘制分段色块，并在其后绘制文字
 */
public class MonthlySimpleAssetsChart extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Width reserved for the label, measured once in the constructor from a long sample label.
     */
    private int textWidth = 0;
    private final Rect textBounds = new Rect();
    private final Rect drawBounds = new Rect();

    private int textColor;
    private int textSize;
    private int gapSize;
    private List<AssetSegment> segments;
    private String labelText;

    private Context context;

    public MonthlySimpleAssetsChart(Context context) {
        this(context, null);
    }

    public MonthlySimpleAssetsChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthlySimpleAssetsChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray arr = context
                .obtainStyledAttributes(attrs, R.styleable.MonthlySimpleAssetsChart, defStyle, 0);

        textColor = arr.getColor(0, Color.BLACK);
        textSize = arr.getDimensionPixelSize(1,
                DensityUtil.sp2px(context, 13f));
        gapSize = arr.getDimensionPixelSize(2,
                DensityUtil.dp2px(context, 6f));

        arr.recycle();

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // The reserved width comes from the string for this resource id followed by a wide sample
        // amount; it does not change when the label text changes.
        String largestStr = context.getString(2131427770) + "1223231.23万";
        textPaint.getTextBounds(largestStr, 0, largestStr.length(), textBounds);
        textWidth = textBounds.width();

    }

    /**
     * 设置色块和其后的文字
     */
    public void setData(List<AssetSegment> segments, String labelText) {
        this.segments = segments;
        this.labelText = labelText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBounds.set(0, 0, getWidth(), getHeight());
        drawContent(canvas, drawBounds);
    }

    private void drawContent(Canvas canvas, Rect rect) {
        final String text = labelText == null ? "" : labelText;
        // A missing labelText is drawn as empty text.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        final Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // Centres the font-metric box vertically: in a 40 px view with top -14 and bottom 4, the
        // baseline is (40 - 4 - 14) / 2 + 14 = 25.
        final int textY =
                rect.top + (rect.bottom - rect.top - fmi.bottom + fmi.top) / 2 - fmi.top;

        // draw text & color segments

        int offsetX = rect.left;
        // Blocks share whatever width is left after the text column; on a 300 px view with a 120
        // px column that is 180 px.
        int canvasWidth = Math.max(0, rect.width() - textWidth);

        // color segments
        if (canvasWidth > 0 && !CollectionUtils.isEmpty(segments)) {
            for (AssetSegment seg : segments) {
                if (seg == null) {
                    continue;
                }
                // Each block is its ratio's share of that width, truncated: ratios 0.5 and 0.25
                // give 90 px and 45 px.
                int w = (int) (canvasWidth * seg.ratio);
                // The text bounds rectangle is reused for the block once the text has been
                // measured; each block is capped at the right edge, so ratios summing past 1 stop
                // there.
                textBounds.set(offsetX, rect.top, Math.min(offsetX + w, rect.right), rect.bottom);
                fillPaint.setColor(seg.color);
                canvas.drawRect(textBounds, fillPaint);
                // The next block starts where this one ended, so the blocks touch without gaps.
                offsetX = textBounds.right;
            }
            // The gap separates the last block from the text; with the example blocks the text
            // starts at 135 + gapSize.
            offsetX += gapSize;
        } else {
            // With no room or no blocks, the text still starts one gap in from the left.
            offsetX = rect.left + gapSize;
        }

        textPaint.setColor(textColor);
        canvas.drawText(text, offsetX, textY, textPaint);

    }

}
