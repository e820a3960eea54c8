/*
 * Draws a single-line label over a horizontal trough whose filled width is a fraction of the view,
 * so the label shows in one color outside the fill and in another inside it. Values come from
 * styled attributes in the constructor or from the setters. onDraw passes the full view bounds to
 * drawClippedText, which paints the text, then the fill, then the text again under a clip limited
 * to the fill.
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

import unnamed.DensityUtil;
import unnamed.StringUtils2;

public class AntiColorTroughView extends View {

    private int color;
    private int highlightColor;
    /**
     * Fraction of the view width covered by the fill; drawClippedText caps it at 1, so 0.3 on a
     * 200 px wide view fills 60 px.
     */
    private float troughPercentage;
    private int textSize;
    private String labelText;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final Rect bounds = new Rect();
    private final Rect troughRect = new Rect();

    public AntiColorTroughView(Context context) {
        this(context, null);
    }

    public AntiColorTroughView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AntiColorTroughView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index in the styleable's order: base color, highlight color, fill
        // fraction, text size in pixels, and label text, each with the default given below.
        TypedArray arr =
                context.obtainStyledAttributes(attrs, R.styleable.AntiColorTroughView, defStyle, 0);

        color = arr.getColor(0, Color.BLACK);
        highlightColor = arr.getColor(1, Color.RED);
        troughPercentage = arr.getFloat(2, 0.5f);
        textSize = arr.getDimensionPixelSize(3,
                DensityUtil.sp2px(context, 13f));
        labelText = arr.getString(4);

        arr.recycle();

        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置字体的底色
     *
     * @param color 字体的底色
     */
    public void setColor(int color) {
        // Only stores the value; like the other setters except the text size one, it is read the
        // next time the view is drawn.
        this.color = color;
    }

    /**
     * 设置进度条长度的占比
     *
     * @param troughPercentage 进度条长度的占比
     */
    public void setTroughPercentage(float troughPercentage) {
        this.troughPercentage = troughPercentage;
    }

    /**
     * 设置字体 字符内容
     *
     * @param labelText 字体 字符内容
     */
    public void setLebTxt(String labelText) {
        this.labelText = labelText;
    }

    /**
     * 设置字体的大小
     *
     * @param textSize 字体的大小
     */
    public void setLebTxtSize(int textSize) {
        // The argument is taken in sp and converted to pixels, unlike the attribute read in the
        // constructor, which is already a pixel size; the paint is updated at once so later
        // measuring uses the new size.
        this.textSize = DensityUtil.sp2px(getContext(), textSize);
        textPaint.setTextSize(this.textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        drawClippedText(canvas, bounds);
    }

    private void drawClippedText(Canvas canvas, Rect rect) {
        if (rect == null || canvas == null) {
            return;
        }
        // A null label is drawn as empty text, so getTextBounds always gets a string.
        String text = StringUtils2.nullToEmpty(labelText);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // step 1. draw text
        troughRect.set(rect.left, rect.top,
                rect.left + (int) (rect.width() * Math.min(1, troughPercentage)), rect.bottom);
        // The text starts at the left padding and does not move with the fill width, so both
        // drawText passes below land on the same spot.
        final float textX = troughRect.left + getPaddingLeft();
        // The baseline places the measured text height around the vertical centre, capped at the
        // bottom edge; with a 40 px view and 14 px text it is 20 + 7 = 27.
        final float textY = Math.min(troughRect.centerY() + textBounds.height() / 2, rect.bottom);
        // This save pairs with the restore at the end, so the clip set for the second pass does
        // not carry into later drawing.
        canvas.save();
        textPaint.setColor(color);
        canvas.drawText(text, textX, textY, textPaint);

        // step 2. draw trough
        fillPaint.setColor(color);
        // The fill covers the first pass of the text where they overlap, leaving that pass visible
        // only to the right of the fill.
        canvas.drawRect(troughRect, fillPaint);

        // step 3. draw clipped text in reverse color
        // paint a rectangle in color, and invert paint the text on canvas.
        // In clipBounds, you will see a clipped & reverse-drawed color text
        canvas.clipRect(troughRect);
        // With the clip limited to the fill, this second pass shows only the part of the text over
        // the fill, in the highlight color.
        textPaint.setColor(highlightColor);
        canvas.drawText(text, textX, textY, textPaint);
        canvas.restore();
    }
}
