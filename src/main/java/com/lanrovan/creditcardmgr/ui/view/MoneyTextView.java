/*
 * Shortens numbers that do not fit the view's width by rewriting them in units of 万 (ten thousand)
 * and, if still too wide, 亿 (a hundred million), with one decimal. Every setText call goes through
 * this check, measuring the text with a copy of the view's paint against the measured width less
 * the compound padding.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import unnamed.NumberParser;

public class MoneyTextView extends RegNumTextView {
    private TextPaint textPaint;

    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint(getPaint());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView's constructor sets the text before this class's fields are assigned.
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }
        String plainText;
        if (text != null) {
            plainText = text.toString();
        } else {
            plainText = "";
        }
        RectF rectViewBound = new RectF();
        RectF rectTextBound = new RectF();
        // Before the first measure the measured width is 0 and the bound is empty (it would contain
        // nothing), so the text is then shown unchanged.
        rectViewBound.right = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        rectViewBound.bottom = getMeasuredHeight();
        // The text bound keeps zero height, so only its width can fail the containment test.
        rectTextBound.right = textPaint.measureText(plainText);
        rectTextBound.offsetTo(0, 0);
        // For example "123456789" that is too wide becomes "12345.7万", and if that is still too
        // wide, "1.2亿".
        if (!rectViewBound.isEmpty() && !rectViewBound.contains(rectTextBound)) {
            float num;
            try {
                num = NumberParser.parseFloat(plainText);
                num /= 10000;
                // Formats with the default locale, so the decimal separator may be a comma.
                plainText = String.format(Locale.getDefault(), "%.1f", num);
                plainText += "万";
            } catch (Exception e) {
                super.setText(plainText, type);
                return;
            }
            try {
                rectTextBound.right = textPaint.measureText(plainText);
                if (!rectViewBound.contains(rectTextBound)) {
                    num /= 10000;
                    plainText = String.format(Locale.getDefault(), "%.1f", num);
                    plainText += "亿";
                }
            } catch (Exception e) {
            }
        }
        super.setText(plainText, type);
    }
}
