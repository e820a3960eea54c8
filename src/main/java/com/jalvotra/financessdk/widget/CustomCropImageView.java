/*
 * Extends ImageView with an extra scale mode read from the extraScaleType layout attribute. When
 * that mode is not NONE, the constructor switches the view to matrix scaling. Each setFrame call
 * then rebuilds the image matrix so the drawable fills the content width or height exactly,
 * centred and cropped along the other axis, before the frame is applied.
 */
package com.jalvotra.financessdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvotra.financessdk.R;

import unnamed.ExtraScaleType;

public class CustomCropImageView extends ImageView {

    private ExtraScaleType scaleType;

    public CustomCropImageView(Context context) {
        this(context, null);
    }

    public CustomCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.CustomCropImageView, defStyle, 0);
        //提取缩放类型
        int index = type.getInt(R.styleable.CustomCropImageView_extraScaleType, 0);
        scaleType = ExtraScaleType.fromValue(index);
        // The TypedArray is recycled once the single attribute has been read, and it is not used
        // after this.
        type.recycle();

        // Without MATRIX mode, ImageView would ignore the matrix that setFrame builds and apply
        // its own scaling.
        if(ExtraScaleType.NONE != scaleType) {
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if(null != getDrawable() && ExtraScaleType.NONE != scaleType) {
            Matrix matrix = getImageMatrix();
            float scale = 0;

            int dwidth = getDrawable().getIntrinsicWidth();
            int dheight = getDrawable().getIntrinsicHeight();

            // The content box is the new frame bounds minus padding, so the image is scaled to fit
            // inside the padding.
            int vwidth = (r - l) - getPaddingLeft() - getPaddingRight();
            int vheight = (b - t) - getPaddingTop() - getPaddingBottom();

            //修改Matrix
            if(ExtraScaleType.MATCH_WIDTH_CENTER_CROP == scaleType) {
                // Example: a 400x300 content box and a 200x200 drawable give scale 2 and a scaled
                // height of 400. The vertical offset is (300-400)*0.5+0.5 = -49.5, truncated to
                // -49, so 49 pixels are cropped above the top edge.
                scale = (float)vwidth / (float)dwidth;
                matrix.setScale(scale, scale);
                matrix.postTranslate((int) (0 + 0.5f), (int) (( (vheight - dheight * scale) * 0.5f ) + 0.5f));
                setImageMatrix(matrix);
            } else if(ExtraScaleType.MATCH_HEIGHT_CENTER_CROP == scaleType) {
                // This mirrors the width case: the height is matched exactly and the horizontal
                // overflow is split evenly on both sides.
                scale = (float)vheight / (float)dheight;
                matrix.setScale(scale, scale);
                matrix.postTranslate((int) (( (vwidth - dwidth * scale) * 0.5f ) + 0.5f), (int) (0 + 0.5f));
                setImageMatrix(matrix);
            }
        }

        return super.setFrame(l, t, r, b);
    }

}
