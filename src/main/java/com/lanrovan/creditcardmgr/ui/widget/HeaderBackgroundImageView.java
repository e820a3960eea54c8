package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeaderBackgroundImageView extends ImageView {

    public HeaderBackgroundImageView(Context context) {
        this(context,null);
    }

    public HeaderBackgroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeaderBackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A draw replaces the image with a copy scaled from the current drawable when its width
        // differs from the measured width, so it relies on onMeasure having run first.
        Drawable drawable = getDrawable();
        if (((BitmapDrawable) drawable).getBitmap().getWidth() != measuredWidth) {
            setImageBitmap(scaleToWidth(drawable));
        }
        super.onDraw(canvas);
    }

    int measuredWidth, measuredHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are kept for scaleToWidth before the superclass settles the final size.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Scales the bitmap uniformly so that its width matches the measured view width.
    private Bitmap scaleToWidth(Drawable drawable) {
        // The drawable must be a BitmapDrawable; any other drawable type, or none, fails here.
        Bitmap orgMap = ((BitmapDrawable) drawable).getBitmap();
        // Uniform factor from width alone, e.g. 540x300 into a 1080 wide view gives 2.0 and a
        // 1080x600 bitmap.
        float scaleWidth = measuredWidth * 1f / orgMap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        return Bitmap.createBitmap(orgMap, 0, 0, orgMap.getWidth(), orgMap.getHeight(), matrix, true);
    }
}
