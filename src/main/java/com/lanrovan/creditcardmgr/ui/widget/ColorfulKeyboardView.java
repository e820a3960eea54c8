/*
 * Draws a keyboard as KeyboardView does, then paints over each labelled key whose first code is
 * KEYCODE_DONE with the bg_key_sure drawable and a centered white label. The label size is read
 * from the parent's private mLabelTextSize field, with a fixed size used if that read fails. Long
 * presses go to an optional listener first and are then handled as usual.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.lanrovan.creditcardmgr.R;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.DimenUtils;

public class ColorfulKeyboardView extends KeyboardView {

    private Context context;

    public ColorfulKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Label size in pixels, taken by reflection from KeyboardView; if the field is missing or
        // cannot be read, 19 sp converted to pixels is used.
        int size = 0;
        try {
            Field field = KeyboardView.class.getDeclaredField("mLabelTextSize");
            field.setAccessible(true);
            size = field.getInt(this); //获取父类的textSize
        } catch (Exception e) {
            size = DimenUtils.spToPx(context, 19);
            e.printStackTrace();
        }

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // Only keys with a non-null label are considered; icon-only keys keep the superclass
        // rendering.
        for (Keyboard.Key key : keys) {
            if (key.label != null) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // The custom look applies only when a key's primary code is KEYCODE_DONE.
                if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.bg_key_sure);
                    if (drawable != null) {
                        // Copying the key's drawable state lets the background follow pressed and
                        // normal states.
                        drawable.setState(key.getCurrentDrawableState());
                        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        drawable.draw(canvas);
                    }
                    paint.setColor(context.getResources().getColor(R.color.white));
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(size);

                    // Text is centered horizontally, and its baseline is pushed half of (size -
                    // descent) below the key's middle: with y 100, height 60, size 40 and descent
                    // 10, the baseline is 100 + 30 + 15 = 145.
                    canvas.drawText(key.label.toString(),
                            key.x + key.width / 2,
                            key.y + key.height / 2 + (paint.getTextSize() - paint.descent()) / 2,
                            paint);

                }


            }
        }
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // The listener hears about the press before the superclass, whose return value is passed
        // through unchanged.
        if (longPressListener != null) {
            longPressListener.onKeyLongPress(key);
        }
        return super.onLongPress(key);
    }

    /**
     * Null until setOnLongPressListener is called; while null, long presses get only the default
     * handling.
     */
    OnLongPressListener longPressListener;

    public static interface OnLongPressListener {
        public void onKeyLongPress(Keyboard.Key key);
    }

    public void setOnLongPressListener(OnLongPressListener l) {
        this.longPressListener = l;
    }

}
