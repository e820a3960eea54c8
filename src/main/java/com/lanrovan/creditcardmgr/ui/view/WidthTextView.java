package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import unnamed.Logger;

/**
 * TextView that shrinks its text size to fit a max width
 */
public class WidthTextView extends TextView{

    private Context context;

    /**
     * 默认最大宽度
     */
    final float defaultWidth=150;

    /**
     * 最大宽度
     */
    float maxWidth = defaultWidth;

    float currentTextSize;

    /**
     * Create a new WidthTextView.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    public WidthTextView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Create a new WidthTextView from resource.
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * This value may be null.
     */
    public WidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if(attrs !=null ){
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.WidthTextView);
            // getDimension returns pixels. Without the attribute, maxWidth is 150 px.
            maxWidth = type.getDimension(R.styleable.WidthTextView_maxWidth,defaultWidth);
            type.recycle();
        }
    }

    /**
     * Setup text to max width view
     * @param text text
     */
    public void setWidthText(CharSequence text) {
        // Shrinks the paint's text size 1 px at a time until the text fits maxWidth. getTextSize
        // reads that same paint, so a shrunken size carries into later calls and never grows back.
        TextPaint textPaint = getPaint();
        currentTextSize = getTextSize();
        // text must be non-null.
        float textWidth = textPaint.measureText(text.toString());
        while (textWidth > maxWidth) {
            currentTextSize -= 1;
            // The smallest size set is 1 px. The text may still be wider than maxWidth at that
            // size.
            if (currentTextSize <= 0) {
                break;
            }
            textPaint.setTextSize(currentTextSize);
            Logger.log("WidthTextView", "" + textWidth);
            textWidth = textPaint.measureText(text.toString());
        }
        setText(text);
    }
}
