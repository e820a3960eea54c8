/*
 * TextView that also paints a label one character at a time, using a white anti-aliased Paint
 * sized to the view's text size. layoutText picks a start point and a per-character step from the
 * number of list rows the label spans. One row lays the characters left to right, more rows stack
 * them vertically, and zero rows hides the view. onDraw then draws character i at start plus i
 * times step.
 */
package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        textSize = this.getTextSize();
        paint.setTextSize(textSize);
    }

    /**
     * Field initializers run before the constructor body, so paint already exists when the
     * constructor configures it.
     */
    private Paint paint = new Paint();
    private float startX, startY, stepX, stepY;
    private char chars[];

    /**
     * Scales the value by screen density with rounding, so at density 2 an input of 13 gives 26.
     */
    private static int dpToPx(Context context, int sp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Read once in the constructor, so later text size changes do not affect what onDraw paints.
     */
    private float textSize;

    // Lays the label out horizontally for one row, vertically for more rows
    public void layoutText(Context context, int count, int stringId,
            float padding, float parentheight) {
        // stdpadding is the fixed first baseline for four or more rows; linebreak is the extra gap
        // between stacked characters from three rows up.
        float stdpadding = dpToPx(context, 49);
        float linebreak = dpToPx(context, 13);

        switch (count) {
            case 0:
                this.setVisibility(View.GONE);
                break;
            case 1:
                chars = getResources().getText(stringId).toString()
                        .toCharArray();
                // Centers the row horizontally: with padding 150, textSize 30 and two characters,
                // startX = (150 - 60) / 2 = 45.
                startX = (padding - textSize * chars.length) / 2;
                startY = (parentheight - textSize) / 2 + textSize;
                stepX = textSize;
                stepY = 0;
                break;
            case 2:
                chars = getResources().getText(stringId).toString()
                        .toCharArray();
                startX = (padding - textSize) / 2;
                // Centers the column vertically: with parentheight 200, textSize 30 and two
                // characters, the first baseline is (200 - 60) / 2 + 30 = 100.
                startY = (parentheight - textSize * chars.length) / 2
                        + textSize;
                stepX = 0;
                stepY = textSize;
                break;
            case 3:
                chars = getResources().getText(stringId).toString()
                        .toCharArray();
                startX = (padding - textSize) / 2;
                startY = (parentheight - textSize * chars.length - linebreak)
                        / 2 + textSize;
                stepX = 0;
                stepY = textSize + linebreak;
                break;
            // From four rows up, the column starts at the fixed stdpadding instead of being
            // centered.
            default:
                chars = getResources().getText(stringId).toString()
                        .toCharArray();
                startX = (padding - textSize) / 2;
                startY = stdpadding;
                stepX = 0;
                stepY = textSize + linebreak;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellTop, cellLeft;
        String string;
        // Draws nothing until layoutText has filled chars; a count of 0 leaves chars as it was and
        // only hides the view.
        if (chars == null || chars.length < 1) {
            return;
        }
        for (int i = 0; i < chars.length; ++i) {
            if (chars.length > 2) {
                cellLeft = startX + i * stepX;
                cellTop = startY + i * stepY;
                string = new StringBuilder().append(chars[i]).toString();

                canvas.drawText(string, cellLeft, cellTop, paint);
            } else {

                cellLeft = startX + i * stepX;
                cellTop = startY + i * stepY;
                string = new StringBuilder().append(chars[i]).toString();

                canvas.drawText(string, cellLeft, cellTop, paint);
            }
        }
    };

}
