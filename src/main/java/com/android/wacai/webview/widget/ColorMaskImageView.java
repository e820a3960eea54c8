/*
 * An ImageView that tints drawables passed through setImageDrawable or setImageResource with a
 * stored mask colour. setMaskColor records the colour and tints the drawable currently shown. New
 * images pass through tintDrawable, which tints a fresh copy when the drawable can supply one, so
 * other users of the same drawable keep their colours. A package-private helper also crops fully
 * transparent borders from a bitmap.
 */
package com.android.wacai.webview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *
 * 图片mask
 */
public class ColorMaskImageView extends ImageView {
    /**
     * Holds 0 until setMaskColor is called, so images set earlier are tinted with the int value 0.
     */
    private int mMaskColor;

    public ColorMaskImageView(Context context) {
        super(context);
        init();
    }

    public ColorMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 设置蒙版颜色
     *
     * @param maskColor
     */
    public void setMaskColor(int maskColor) {
        // Tints the shown instance in place without copying it. It relies on that instance already
        // being a mutated copy from tintDrawable.
        mMaskColor = maskColor;
        if (getDrawable() != null) {
            DrawableCompat.setTint(getDrawable(), mMaskColor);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setImageDrawable(drawable);
            return;
        }
        super.setImageDrawable(tintDrawable(drawable, mMaskColor));
    }

    @Override
    public void setImageResource(int resId) {
        // super.setImageResource loads the drawable. It is then swapped for a tinted copy through
        // super.setImageDrawable, which bypasses this class's override so no second copy is made.
        super.setImageResource(resId);
        if (getDrawable() != null) {
            super.setImageDrawable(tintDrawable(getDrawable(), mMaskColor));
        }
    }


    /**
     * 切换Drawable颜色
     *
     * @param drawable
     * @param color
     * @return
     */
    private Drawable tintDrawable(Drawable drawable, int color) {
        // newDrawable builds a separate instance from the shared constant state. mutate then keeps
        // the tint from spreading to other drawables built from the same resource.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable mutableDrawable;
        if (state != null) {//获取新的内存区域
            mutableDrawable = (DrawableCompat.wrap(state.newDrawable()).mutate());
        } else { //直接修改
            mutableDrawable = DrawableCompat.wrap(drawable).mutate();
        }
        DrawableCompat.setTint(mutableDrawable, color);
        return mutableDrawable;
    }


    /**
     * 切割透明部分，去掉图片周围空白区域
     *
     * @param bitmap
     * @return
     */
    Bitmap cropBitmapTransparency(Bitmap bitmap) {
        // Bounds start inverted (left = width, right = -1), so the first non-transparent pixel
        // sets all four. If no such pixel exists, right stays below left and null is returned.
        // Example: a 4x4 bitmap whose only such pixel is at (1,2) gives a 1x1 bitmap taken at
        // (1,2).
        int leftX = bitmap.getWidth();
        int topY = bitmap.getHeight();
        int rightX = -1, bottomY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Compares against 0, so only pixels whose whole value is 0 count as empty. A
                // pixel with alpha 0 but nonzero RGB counts as content.
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (x < leftX) leftX = x;
                    if (x > rightX) rightX = x;
                    if (y < topY) topY = y;
                    if (y > bottomY) bottomY = y;
                }
            }
        }
        if (rightX >= leftX && bottomY >= topY) {
            return Bitmap.createBitmap(bitmap, leftX, topY, rightX - leftX + 1, bottomY - topY + 1);
        }
        return null;
    }
}
