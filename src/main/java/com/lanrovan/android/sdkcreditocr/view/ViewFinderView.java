/*
 * Draws a camera-preview overlay around a frame rectangle placed at fixed fractions of the view's
 * size, and recomputes that frame on every draw. Everything outside the frame is filled with the
 * mask color, or with the result color when overlayBitmap is non-null. Without a bitmap, onDraw
 * draws a 2-pixel frame border, green corner brackets and a centered hint string below the frame.
 * With a bitmap, it draws the bitmap at the frame's top-left instead. The colors are read once in
 * the constructor.
 */
package com.lanrovan.android.sdkcreditocr.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanrovan.android.sdkcreditocr.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside
 * it.
 *
 */
public final class ViewFinderView extends View {

    /**
     * Static, so every instance shares it and each constructor overwrites it. It scales the hint's
     * text size and its offset below the frame.
     */
    private static float density;
    private final Paint paint;
    private Bitmap overlayBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private boolean initialized;

    // This constructor is used when the class is built from an XML resource.
    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.sco_viewfinder_mask);
        resultColor = resources.getColor(R.color.sco_result_view);
        frameColor = resources.getColor(R.color.sco_viewfinder_frame);

    }


    @Override
    public void onDraw(Canvas canvas) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The frame takes fixed fractions of the view size, truncated to int. For a 1080x1920 view
        // this gives left 113, top 467, right 981 and bottom 1092.
        Rect frame = new Rect((int)(getWidth()/9.5), (int)(getHeight()/4.10544),
                (int)(getWidth()/1.1), (int)(getHeight()/1.7569));
        if (!initialized) {
            initialized = true;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(overlayBitmap != null ? resultColor : maskColor);
        // These four rectangles cover the areas above, left of, right of and below the frame. The
        // +1 offsets leave the frame's right and bottom pixel rows undarkened.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (overlayBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(overlayBitmap, frame.left, frame.top, paint);
        } else {

            paint.setColor(frameColor);
            // These draw four 2-pixel-thick edges along the frame's top, left, right and bottom.
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom-1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

            // Each corner bracket is two rectangles 55 by 15 pixels, in raw pixels that are not
            // scaled by density.
            paint.setColor(getResources().getColor(R.color.sco_green));
            // 左上角（x，y,   x+55,      y+15）
            canvas.drawRect(frame.left,frame.top ,frame.left + 55,frame.top + 15,paint);
            canvas.drawRect(frame.left,frame.top ,frame.left + 15,frame.top + 55,paint);
            // 右上角（x+w-55，y,   x+w,        y+15）
            canvas.drawRect(frame.right - 55, frame.top, frame.right, frame.top + 15, paint);
            canvas.drawRect(frame.right -15, frame.top, frame.right, frame.top + 55, paint);
            // 左下角（x，  y+h-15, x+55,      y+h）
            canvas.drawRect(frame.left,frame.bottom-15,frame.left + 55, frame.bottom,paint);
            canvas.drawRect(frame.left,frame.bottom-55,frame.left + 15, frame.bottom,paint);
            // 右下角（x+w-55，y+h-15,   x+w,     y+h）
            canvas.drawRect(frame.right - 55, frame.bottom-15, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 15, frame.bottom-55, frame.right, frame.bottom, paint);


            paint.setColor(getResources().getColor(R.color.sco_white_80));
            // The text size is 12 times density. Its baseline sits 24 times density below the
            // frame's bottom, and CENTER alignment centers it on the frame's horizontal midpoint.
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(
                    getResources().getString(R.string.sco_putcard_remind),
                    (frame.left + frame.right)/2, 24*density+frame.bottom , paint);

        }
    }


}
