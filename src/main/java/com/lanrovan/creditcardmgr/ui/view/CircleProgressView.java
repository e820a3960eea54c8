package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

import unnamed.DimenUtils;

/**
 * Ring view with two separate drawings. While success is false, a 60° gradient arc spins around
 * the ring. Once success is set, the whole ring is drawn with the gradient. The progress value
 * only positions the optional dots.
 */
public class CircleProgressView extends View {
    public Handler handler = new Handler();
    final float defaultSuffixTextMargin;
    final float defaultBottomTextMargin;
    final float defaultStrokeWidth;
    final int defaultMinSize;
    final float defaultCenterTextSize;
    final float defaultSuffixTextSize;
    final float defaultBottomTextSize;
    final private int defaultMaxProgress = 100;
    // the color of the unfinished stroke
    final private int defaultUnfinishedColor = Color.parseColor("#F6F6F6");
    // the color of the finished stroke
    final private int defaultFinishedStartColor = Color.parseColor("#F05B56");
    final private int defaultFinishedEndColor = Color.parseColor("#F05B56");
    // default suffix text of the progress
    final private String defaultSuffixText = "%";
    // the color of the suffix text
    final private int defaultSuffixTextColor = Color.parseColor("#FF5E5B");
    final private int defaultCenterTextColor = Color.parseColor("#FF5E5B");
    // default progress
    final private int defaultProgress = 0;
    // the color of the text shown at the bottom of the progress view
    final private int defaultBottomTextColor = Color.parseColor("#FF5E5B");
    // the default background color of this progress view
    final private int defaultBackgroundColor = Color.WHITE;
    // the default start degree of the progress view
    final private int defaultStartDegree = 270;
    /**
     * width of the arc stroke
     */
    private float strokeWidth;
    /**
     * the color of the unfinished stroke
     */
    private int unfinishedColor;
    /**
     * the color of the finished stroke
     */
    private int finishedStartColor;
    private int finishedEndColor;
    /**
     * the max progress of the circle view
     */
    private int maxProgress;

    private int startDegree;
    /**
     * paint of the background circle
     */
    private Paint backgroundPaint;
    private int backgroundColor;
    /**
     * Spinner head in degrees. Each tick adds 4 and the value is only ever read modulo 360. At 4°
     * per 16 ms the arc turns about 250° per second.
     */
    private float animationAngle = 270;
    private boolean success = false;
    /**
     * Frame loop for the spinner. It stops when the view is detached. Once success is true it
     * redraws one last time and stops without posting again.
     */
    private Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            // Drops any pending copy of this runnable, so onAttachedToWindow cannot start a second
            // loop.
            handler.removeCallbacks(this);
            if (!attached) {
                return;
            }
            if (success) {
                invalidate();
            } else {
                animationAngle += 4;
                invalidate();
                handler.postDelayed(this, 16);
            }
        }
    };
    private boolean attached = false;
    /**
     * paint of the progress circle
     */
    private Paint arcPaint;
    private Paint dotPaint;
    private Shader sweepShader;
    /**
     * the progress of the circle view
     */
    private int progress;
    /**
     * The value actually drawn. onDraw counts it up by one toward progress.
     */
    private int currProgress;
    private AnimProgressListener progressListener;
    private float suffixTextSize;
    private int suffixTextColor;
    private float suffixTextMargin;
    private String bottomText;
    private float bottomTextSize;
    private int bottomTextColor;
    private float bottomTextMargin;
    private String finishedBottomText;
    // bounds of the arc in the circle view
    private RectF arcBounds = new RectF();
    // paint of the center text in the progress view
    private Paint centerPaint;
    private int centerTextColor;
    private float centerTextSize;
    // the suffix text of the progress
    private String suffixText;
    private Boolean showDots;
    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // These defaults need a Context, so they are set here. They must be set before
        // readAttributes, which uses them as fallbacks.
        defaultSuffixTextMargin = DimenUtils.dpToPx(getContext(), 0f);

        defaultBottomTextMargin = DimenUtils.dpToPx(getContext(), 5f);

        // the width of the arc stroke
        defaultStrokeWidth = DimenUtils.dpToPx(getContext(), 10f);

        defaultMinSize = DimenUtils.dpToPx(getContext(), 120);

        // text sizes, given in sp
        defaultBottomTextSize = DimenUtils.spToPx(getContext(), 12);
        defaultCenterTextSize = DimenUtils.spToPx(getContext(), 25);
        defaultSuffixTextSize = DimenUtils.spToPx(getContext(), 25);

        // Must run before initPaints, because the paints copy the colors and sizes read here.
        readAttributes(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // First tick comes after 48 ms (three 16 ms frames).
        handler.postDelayed(animationRunnable, 3 * 16);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next tick sees this flag, returns and does not post again.
        attached = false;
    }

    /**
     * Colors and sizes are copied into the paints here; later only setBackgroundColor updates
     * them. The other setters afterwards change the fields alone.
     */
    private void initPaints() {
        centerPaint = new TextPaint();
        centerPaint.setColor(centerTextColor);
        centerPaint.setTextSize(centerTextSize);
        centerPaint.setAntiAlias(true);
        arcPaint = new Paint();
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Gives the 60° spinner arc rounded ends.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        // Dots use the background color and a radius of strokeWidth/4, so they appear as holes in
        // the ring. For example, a 10 px stroke gives 2.5 px dots.
        dotPaint = new Paint();
        dotPaint.setColor(backgroundColor);
        dotPaint.setAntiAlias(true);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The numeric indexes are positions in R.styleable.CircleProgressView and must follow that
        // array's order.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyle, 0);

        strokeWidth = attributes.getDimension(14, defaultStrokeWidth);
        suffixText = (String) attributes.getText(15);
        suffixTextColor = attributes.getColor(16, defaultSuffixTextColor);
        suffixTextSize = attributes.getDimension(18, defaultSuffixTextSize);
        suffixTextMargin = attributes.getDimension(17, defaultSuffixTextMargin);
        bottomText = (String) attributes.getText(1);
        bottomTextColor = attributes.getColor(2, defaultBottomTextColor);
        bottomTextSize = attributes.getDimension(4, defaultBottomTextSize);
        bottomTextMargin = attributes.getDimension(3, defaultBottomTextMargin);
        centerTextSize = attributes.getDimension(6, defaultCenterTextSize);
        centerTextColor = attributes.getColor(5, defaultCenterTextColor);
        backgroundColor = attributes.getColor(0, defaultBackgroundColor);
        maxProgress = attributes.getInt(10, defaultMaxProgress);
        progress = attributes.getInt(12, defaultProgress);
        finishedStartColor = attributes.getColor(9, defaultFinishedStartColor);
        finishedEndColor = attributes.getColor(8, defaultFinishedEndColor);
        unfinishedColor = attributes.getColor(19, defaultUnfinishedColor);
        startDegree = attributes.getInt(13, defaultStartDegree);
        finishedBottomText = attributes.getString(7);
        showDots = attributes.getBoolean(11, false);
        // Starting equal to progress means the initial value is shown without counting up.
        currProgress = progress;
        // getText returns null when the attribute is unset.
        if (suffixText == null) {
            suffixText = defaultSuffixText;
        }

        // Must come after every read from the TypedArray.
        attributes.recycle();
    }

    /**
     * get the start degree of the circle, 0 is the standard
     *
     * @return the start degree
     */
    public int getStartDegree() {
        return startDegree;
    }

    /**
     * set the start degree of the circle
     *
     * @param startDegree the start degree
     */
    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
    }

    /**
     * get the stroke width
     *
     * @return the stroke width
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * set the stroke width
     *
     * @param strokeWidth the stroke width
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
    }

    /**
     * get the suffix text size
     *
     * @return the suffix text size
     */
    public float getSuffixTextSize() {
        return suffixTextSize;
    }

    /**
     * set the suffix text size
     *
     * @param textSize your size(in px)
     */
    public void setSuffixTextSize(float textSize) {
        this.suffixTextSize = textSize;
    }

    public int getSuffixTextColor() {
        return suffixTextColor;
    }

    public void setSuffixTextColor(int suffixTextColor) {
        this.suffixTextColor = suffixTextColor;
    }

    public float getSuffixTextMargin() {
        return suffixTextMargin;
    }

    public void setSuffixTextMargin(float suffixTextMargin) {
        this.suffixTextMargin = suffixTextMargin;
    }

    /**
     * get the text under the center progress text
     *
     * @return the text under the center progress text
     */
    public String getBottomText() {
        return bottomText;
    }

    /**
     * set the text under the center progress text
     *
     * @param bottomText the text under the center progress text
     */
    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    /**
     * get the size of the bottom text
     *
     * @return the size of the bottom text
     */
    public float getBottomTextSize() {
        return bottomTextSize;
    }

    /**
     * set the size of the bottom text
     *
     * @param bottomTextSize your size(in px)
     */
    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
    }

    public int getBottomTextColor() {
        return bottomTextColor;
    }

    /**
     * set the color of the bottom text
     *
     * @param bottomTextColor your color
     */
    public void setBottomTextColor(int bottomTextColor) {
        this.bottomTextColor = bottomTextColor;
    }

    /**
     * get the margin between the bottom text and the circle
     *
     * @return your margin
     */
    public float getBottomTextMargin() {
        return bottomTextMargin;
    }

    /**
     * set the margin between the bottom text and the circle
     *
     * @param bottomTextMargin your margin
     */
    public void setBottomTextMargin(float bottomTextMargin) {
        this.bottomTextMargin = bottomTextMargin;
    }

    /**
     * get progress of the circle
     *
     * @return the progress of the circle
     */
    public int getProgress() {
        return progress;
    }

    private int getCurrProgress() {
        return currProgress;
    }

    /**
     * set progress of the circle
     */
    public void setProgress(int progress) {
        // Once currProgress passes maxProgress, every call is ignored. Only increases are taken,
        // and lower values just redraw unless a step is already scheduled. The old progress
        // becomes the count start: for example, from 40, setProgress(70) counts 41 to 70.
        // Reaching exactly maxProgress swaps in finishedBottomText.
        if (currProgress > maxProgress) {
            return;
        }
        if (progress > this.progress) {
            currProgress = this.progress;
            this.progress = progress;
            if (this.progress == this.maxProgress) {
                setBottomText(finishedBottomText);
            }
            if (progressListener != null) {
                progressListener.onAnimProgressChange(this, progress);
            }
            // postInvalidate lets this be called off the UI thread.
            postInvalidate();
        } else if (currProgress >= this.progress) {
            postInvalidate();
        }
    }

    /**
     * get the max progress of the circle
     *
     * @return the max progress of the circle
     */
    public void setAnimProgresssListener(AnimProgressListener listener) {
        this.progressListener = listener;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * set the max progress of the circle
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    /**
     * set center text color
     */
    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    /**
     * get the size of the center text of progress
     *
     * @return the size of the progress text
     */
    public float getCenterTextSize() {
        return centerTextSize;
    }

    /**
     * set the size of the progress text
     */
    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = centerTextSize;
    }

    /**
     * get the color of the unfinished stroke
     *
     * @return color of the unfinished stroke
     */
    public int getUnfinishedColor() {
        return unfinishedColor;
    }

    /**
     * set the color of the unfinished stroke
     */
    public void setUnfinishedColor(int unfinishedColor) {
        this.unfinishedColor = unfinishedColor;
    }

    public int getFinishedStartColor() {
        return finishedStartColor;
    }

    /**
     * set the start color of the finished stroke
     */
    public void setFinishedStartColor(int color) {
        this.finishedStartColor = color;
    }

    public int getFinishedEndColor() {
        return finishedEndColor;
    }

    /**
     * set the end color of the finished stroke
     */
    public void setFinishedEndColor(int color) {
        this.finishedEndColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setmIsSuccess(boolean isSuccess) {
        this.success = isSuccess;
        if (!isSuccess && attached) {
            handler.post(animationRunnable);
        }
    }

    private float getProgressAngle() {
        // Example: 25 of 100 gives 90°. With maxProgress 0 the float division gives infinity or
        // NaN instead of throwing.
        return (float) getCurrProgress() / (float) getMaxProgress() * 360.0f;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        backgroundPaint.setColor(color);
        dotPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Inset by half the stroke so the stroke stays inside the view. For example, 120 px with a
        // 10 px stroke gives bounds 5 to 115.
        arcBounds.set(
                (strokeWidth / 2),
                (strokeWidth / 2),
                width - (strokeWidth / 2),
                height - (strokeWidth / 2));

        // Rebuilt on every measure because it is centered on the measured size. Color and
        // start-degree changes show up only after the next measure.
        initShader(width / 2.0f, height / 2.0f);
    }

    private void initShader(float centerX, float centerY) {
        // Ending on the start color again lets the sweep meet itself at 360° without a seam. Null
        // positions space the colors evenly.
        sweepShader = new SweepGradient(
                centerX,
                centerY,
                new int[]{finishedStartColor, finishedEndColor, finishedStartColor},
                null
        );
        Matrix matrix = new Matrix();
        matrix.setRotate(getStartDegree(), centerX, centerY);
        sweepShader.setLocalMatrix(matrix);
    }

    private int measureSize(int measureSpec) {
        // UNSPECIFIED gives 120 dp. AT_MOST never grows past 120 dp, only shrinks to the limit.
        int result = defaultMinSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // No bigger than the given size
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
        // Counts up one step per draw. currProgress never exceeds progress here, so setProgress
        // posts another invalidate only once the target is reached. The spinner loop also redraws
        // every 16 ms, so steps come about once per frame rather than every 200 ms.
        if (currProgress < progress) {
            currProgress++;
            postInvalidateDelayed(200);
            // Also switches the bottom text when the count, not just setProgress, reaches the
            // maximum.
            if (currProgress == maxProgress) {
                setBottomText(finishedBottomText);
            }
            setProgress(currProgress);
        }
    }

    private void drawContent(Canvas canvas) {
        // The radius comes from the width alone, so the circle fits the bounds only when width
        // equals height.
        float radius = (getWidth() - strokeWidth) / 2.0f;
        // draw background
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, backgroundPaint);
        // draw unfinished area
        arcPaint.setShader(null);
        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(arcBounds, 0f, 360f, false, arcPaint);
        // draw finished area
        arcPaint.setShader(sweepShader);
        if (!success) {
            canvas.drawArc(arcBounds, animationAngle % 360f, 60, false, arcPaint);
        } else {
            canvas.drawArc(arcBounds, 0f, 360f, false, arcPaint);
        }

        // Dots appear only strictly between 0 and max. One marks the start angle and one marks the
        // current progress angle.
        if (getCurrProgress() < maxProgress && getCurrProgress() > 0 && showDots) {
            float dotRadius = strokeWidth / 4.0f;
            drawDot(canvas, dotRadius, radius, getStartDegree());
            drawDot(canvas, dotRadius, radius, getStartDegree() + getProgressAngle());
        }
    }

    private void drawDot(Canvas canvas, float dotRadius, float radius, float degree) {
        // x is centered at radius + strokeWidth/2, half the width; y at half the height, with the
        // vertical radius. Angles run clockwise from 3 o'clock because canvas y points down. For
        // example, 270° lands at top center (radius + s/2, s/2).
        float x = (float) Math.cos(toRadians(degree)) * radius + radius + strokeWidth / 2;
        float y = getHeight() / 2.0f + (float) Math.sin(toRadians(degree)) * (getHeight() - strokeWidth) / 2.0f;
        canvas.drawCircle(x, y, dotRadius, dotPaint);
    }

    private float toRadians(float degree) {
        // 3.1415 approximates π, so 180 maps to 3.1415 rad.
        return (degree / 180.0f) * 3.1415f;
    }
}
