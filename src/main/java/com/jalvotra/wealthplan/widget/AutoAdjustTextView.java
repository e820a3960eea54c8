/*
 * Shrinks a TextView's font so the text fits within the view's width. It tries sizes one pixel at
 * a time, from the inflated size down to a minimum dimension resource. Fitting runs on every text
 * change and whenever the width changes. Shadow values recorded by setShadowLayer reduce the
 * usable width.
 */
package com.jalvotra.wealthplan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalvotra.wealthplan.R;

/**
 * 根据给定宽度，或者所属view的宽度，自动调节字体大小<br>
 * 
 */
public class AutoAdjustTextView extends TextView
{

    private TextPaint paint;

    private float originalTextSize;

    private float minTextSize;
    
    private float shadowRadius,shadowDx;
    /** application resource **/
    private Resources resources;

    public AutoAdjustTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTextSizes();
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
    	super.setShadowLayer(radius, dx, dy, color);
    	shadowRadius = radius;
    	shadowDx = dx;
    }
    
    /**
     * 初始化最小字号以及现字号
     */
    private void initTextSizes()
    {
        this.resources = getContext().getResources();
        this.minTextSize = resources.getDimension(R.dimen.wp_TextView_MinSize);
        // Captured once, so every fit restarts from the inflated size and shorter text can grow
        // back to it.
        this.originalTextSize = getTextSize();
    }

    /**
     * 计算字号，设定为能够显示所有字符的最大为止
     * 
     * @param text
     *            要显示的内容
     * @param maxWidth
     *            允许显示的最大宽度
     */
    private void fitTextToWidth(final String text, final int maxWidth)
    {
        // Does nothing before layout (width 0), for empty text, or when the start size is already
        // at or below the minimum.
        if (maxWidth <= 0 || text == null || text.length() <= 0
                || this.originalTextSize <= this.minTextSize)
        {
            return;
        }

        if (paint == null)
        {
        	// A copy of the view's paint is measured, so trying sizes does not change what is
        	// drawn.
        	paint = new TextPaint(this.getPaint());
        }

        int targetWidth = maxWidth - this.getCompoundPaddingLeft()
                - this.getCompoundPaddingRight();
        if (isPaddingOffsetRequired()){
        	// Shadow space is reserved on both sides: radius 4 and dx 2 take 12 px off the width.
        	float shadowoffset = shadowRadius + shadowDx;
        	shadowoffset *= 2;
        	targetWidth = (int) (targetWidth - shadowoffset);
        }

        float textSize;
        // If even the minimum is too wide, the loop ends one pixel below it and the size is
        // clamped back up.
        for (textSize = originalTextSize; textSize >= minTextSize; textSize--)
        {
            paint.setTextSize(textSize);
            if (paint.measureText(text) <= targetWidth)
            {
                break;
            }
        }

        if (textSize < minTextSize)
        {
            textSize = minTextSize;
        }

        // Sizes here are in pixels but setTextSize(float) takes scaled pixels, so 30 px at
        // scaledDensity 2 is set as 15.
        this.setTextSize(textSize / resources.getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after)
    {
        super.onTextChanged(text, start, before, after);
        fitTextToWidth(text.toString(), this.getWidth());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (w != oldw)
        {
            fitTextToWidth(this.getText().toString(), w);
        }
    }

}
