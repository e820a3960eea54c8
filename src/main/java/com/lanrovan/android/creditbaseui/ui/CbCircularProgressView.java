/*
 * Draws a ring-shaped progress indicator whose look depends only on the progress field. The
 * constructor reads colours and sizes from styled attributes, and setProgress stores a value and
 * calls invalidate. onDraw then picks one of three renderings: from 0 up to but not including 100,
 * a clockwise arc with a centred percentage label; below 0, a failure image; anything else, a full
 * ring with a success image. animateToFail and animateToSuccess push progress into those last two
 * ranges through an ObjectAnimator on the "progress" property. The animator finds setProgress by
 * reflection, which is why that method is marked @Keep.
 */
package com.lanrovan.android.creditbaseui.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sdkcreditbaseui.R;

public class CbCircularProgressView extends View {

    /**
     * Stroke width in pixels, from getDimension. It sets both the ring thickness and how far the
     * ring is inset from the view's edges.
     */
    protected int ringWidth;
    protected int proTextSize;
    protected int ringColor;
    protected int ringBackColor;
    protected int proTextColor;
    /**
     * Percentage value that selects the drawing branch: for example 25 draws a quarter arc and
     * "25%", -1 draws the failure image, and 102 draws the success image.
     */
    protected float progress;
    protected final Paint paint;
    /**
     * Reused by every onDraw call, so drawing does not allocate a rectangle each frame.
     */
    protected final RectF arcRect;
    /**
     * Filled by getTextBounds on each draw to measure the percentage label before it is centred.
     */
    private Rect textBounds;

    public CbCircularProgressView(Context context) {
        this(context, null);
    }

    public CbCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        /**
         * 初始化一些自定义属性
         */
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CbCircularProgressView);
        ringColor = a.getColor(R.styleable.CbCircularProgressView_ringColor, Color.parseColor("#4088db"));
        ringBackColor = a.getColor(R.styleable.CbCircularProgressView_ringBackColor, Color.parseColor("#d5e4ff"));
        // The 2f default is used as a raw pixel value, because getDimension returns its default
        // unconverted.
        ringWidth = (int) a.getDimension(R.styleable.CbCircularProgressView_ringWidth, 2f);
        proTextColor = a.getColor(R.styleable.CbCircularProgressView_proTextColor, Color.parseColor("#4088db"));
        proTextSize = (int) a.getDimension(R.styleable.CbCircularProgressView_proTextSize, 10f);

        progress = 0;

        paint = new Paint();
        paint.setAntiAlias(true);

        arcRect = new RectF();


        textBounds = new Rect();
    }

    /**
     * 进行真正的绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //圆环半径
        int radio = Math.min(canvas.getHeight(), canvas.getWidth()) / 2 - ringWidth / 2;
        float tmpLeft = (canvas.getWidth() - radio * 2) / 2f;
        float tmpTop = (canvas.getHeight() - radio * 2) / 2f;

        // ringWidth / 2 is integer division, so an odd width such as 5 gives 2, not 2.5. The inset
        // keeps half of the stroke, which is centred on arcRect, inside the square.
        float padding = ringWidth / 2;

        /**
         * 画圆圈
         */
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // With the example numbers above, arcRect becomes (14, 4, 86, 76), so the outer edge of
        // the stroke stays within the 76-pixel square.
        arcRect.set(tmpLeft + padding, tmpTop + padding, tmpLeft + radio * 2 - padding, tmpTop + radio * 2 - padding);

        paint.setColor(ringBackColor);
        canvas.drawArc(arcRect, 0f, 360f, false, paint);

        paint.setColor(ringColor);

        // A NaN progress fails both this test and the next one, so it falls to the success branch.
        if (progress < 100 && progress >= 0) {
            // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise: progress
            // 25 gives 25 / 100 * 360 = 90 degrees.
            canvas.drawArc(arcRect, -90, progress / 100 * 360f, false, paint);
            // 显示文字
            String text = ((int) progress) + "%";
            paint.setShader(null);
            // FILL makes the label glyphs solid instead of outlined by the ring stroke settings.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(proTextColor);
            paint.setTextSize(proTextSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);

            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // Adding textHeight to the canvas height puts the baseline roughly halfway below
            // centre, so the glyphs appear vertically centred. Both divisions are integer
            // divisions.
            canvas.drawText(text, (canvas.getWidth() - textWidth) / 2, (canvas.getHeight() + textHeight) / 2, paint);
        } else if (progress < 0) {
            canvas.drawArc(arcRect, -90, 0f, false, paint);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cb_parse_fail);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Halves the image: a 200x120 drawable becomes 100x60, which is then centred at ((w -
            // 100) / 2, (h - 60) / 2).
            matrix.postScale(0.5f, 0.5f);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            int widthNew = resizeBmp.getWidth();
            int heightNew = resizeBmp.getHeight();

            canvas.drawBitmap(resizeBmp, (canvas.getWidth() - widthNew) / 2, (canvas.getHeight() - heightNew) / 2, paint);
            // Only the scaled copy is recycled, once it has been drawn onto the canvas.
            resizeBmp.recycle();
        } else {
            // Reached for progress of 100 or more, so the ring is drawn full before the success
            // image is placed in its centre.
            canvas.drawArc(arcRect, -90f, 360f, false, paint);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cb_parse_succ);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            int widthNew = resizeBmp.getWidth();
            int heightNew = resizeBmp.getHeight();

            canvas.drawBitmap(resizeBmp, (canvas.getWidth() - widthNew) / 2, (canvas.getHeight() - heightNew) / 2, paint);
            resizeBmp.recycle();
        }

    }

    public float getProgress() {
        return progress;
    }

    @Keep
    public void setProgress(float progress) {
        // invalidate schedules onDraw, so each new value is painted on the next frame.
        this.progress = progress;
        invalidate();
    }

    public void animateToFail() {
        AnimatorSet animatorSet = new AnimatorSet();
        // With duration 0 the animator applies the end value of -1 at once, without any visible
        // transition, and that value selects the failure branch of onDraw.
        ObjectAnimator loadAnim = ObjectAnimator.ofFloat(CbCircularProgressView.this, "progress", 0, -1);
        loadAnim.setDuration(0);
        loadAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(loadAnim);
        animatorSet.start();
    }

    public void animateToSuccess() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The end value of 102 is at least 100, so onDraw takes the success branch. As with the
        // failure animation, the zero duration makes the change immediate.
        ObjectAnimator loadAnim = ObjectAnimator.ofFloat(CbCircularProgressView.this, "progress", 0, 102f);
        loadAnim.setDuration(0);
        loadAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(loadAnim);
        animatorSet.start();
    }
}
